// Stand-in for the Niagara framework (com.tridium.basicdriver.serial.BSerialNetwork): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.serial;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.basicdriver.BBasicNetwork;

/**
 * A basic network on a serial port (see serialPortConfig); its comm is a
 * SerialComm over that port.
 */
public abstract class BSerialNetwork
  extends BBasicNetwork
{
  public static final Property serialPortConfig = newProperty(0, new BSerialPortConfig(), null);
  public BSerialPortConfig getSerialPortConfig() { return (BSerialPortConfig)get(serialPortConfig); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialNetwork.class);
}
