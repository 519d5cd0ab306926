// Stand-in for the Niagara framework (a serial network's port settings): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.serial;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The serial port of a serial network: its name picks the port stand-in
 * registered under that name (stub.port.SerialPorts).
 */
public class BSerialPortConfig
  extends BStruct
{
  public static final Property portName = newProperty(0, "none", null);
  public String getPortName() { return getString(portName); }
  public void setPortName(String v) { setString(portName, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialPortConfig.class);
}
