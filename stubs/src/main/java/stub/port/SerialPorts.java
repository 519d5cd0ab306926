// Stand-in for the station's serial ports: a port name picks the device stand-in
// registered under that name in this process.
package stub.port;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SerialPorts
{
  /** Something that answers on a port: each open gives a new line to it. */
  public interface Device
  {
    SerialLine open();
  }

  public static synchronized void register(String portName, Device device)
  {
    devices.put(portName, device);
  }

  public static synchronized void unregister(String portName)
  {
    devices.remove(portName);
  }

  public static synchronized SerialLine open(String portName)
    throws IOException
  {
    Device device = devices.get(portName);
    if (device == null) throw new IOException("No such port: " + portName);
    return device.open();
  }

  private SerialPorts() {}

  private static final Map<String, Device> devices = new HashMap<String, Device>();
}
