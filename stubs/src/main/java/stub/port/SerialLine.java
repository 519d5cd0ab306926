// Stand-in for a serial port: no serial hardware here. A line is the host's end of a port;
// the controller stand-in registered under the port's name is on the other end.
package stub.port;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface SerialLine
{
  /** Bytes from the device. read() blocks for a short receive timeout, then gives -1;
      once the line is closed it throws an IOException. */
  InputStream getInputStream();

  /** Bytes to the device. */
  OutputStream getOutputStream();

  void close() throws IOException;
}
