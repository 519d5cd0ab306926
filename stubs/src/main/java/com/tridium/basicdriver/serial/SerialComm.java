// Stand-in for the Niagara framework (com.tridium.basicdriver.serial.SerialComm): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.serial;

import java.io.InputStream;
import java.io.OutputStream;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.comm.CommReceiver;

import stub.port.SerialLine;
import stub.port.SerialPorts;

/**
 * A comm over a serial port: the port named in the network's
 * serialPortConfig (a port stand-in, see stub.port.SerialPorts).
 */
public class SerialComm
  extends Comm
{
  public SerialComm(BSerialNetwork network, CommReceiver receiver)
  {
    super(network, receiver);
    this.serialNetwork = network;
  }

  protected void openLine()
    throws Exception
  {
    line = SerialPorts.open(serialNetwork.getSerialPortConfig().getPortName());
  }

  protected void closeLine()
    throws Exception
  {
    SerialLine l = line;
    if (l != null) l.close();
  }

  protected InputStream getLineInputStream()
  {
    return line.getInputStream();
  }

  protected OutputStream getLineOutputStream()
  {
    return line.getOutputStream();
  }

  private final BSerialNetwork serialNetwork;
  private volatile SerialLine line;
}
