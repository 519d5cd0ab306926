// Stand-in for the Niagara framework (javax.baja.io.ByteBuffer): written from what the aaphp module calls, not Tridium's code.
package javax.baja.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A growable byte buffer to write into.
 */
public class ByteBuffer
  extends OutputStream
{
  public ByteBuffer()
  {
    this(64);
  }

  public ByteBuffer(int capacity)
  {
    buf = new byte[Math.max(16, capacity)];
  }

  public void write(int b)
  {
    ensure(count + 1);
    buf[count++] = (byte)b;
  }

  public void write(byte[] b, int off, int len)
  {
    ensure(count + len);
    System.arraycopy(b, off, buf, count, len);
    count += len;
  }

  public void write(byte[] b)
  {
    write(b, 0, b.length);
  }

  private void ensure(int n)
  {
    if (n <= buf.length) return;
    byte[] nb = new byte[Math.max(n, buf.length * 2)];
    System.arraycopy(buf, 0, nb, 0, count);
    buf = nb;
  }

  /** Read in until end of stream; returns the number of bytes read. */
  public int readToEnd(InputStream in)
    throws IOException
  {
    int total = 0;
    byte[] tmp = new byte[4096];
    int n;
    while ((n = in.read(tmp)) >= 0)
    {
      write(tmp, 0, n);
      total += n;
    }
    return total;
  }

  /** The bytes written so far (a copy of getLength() bytes). */
  public byte[] getBytes()
  {
    return toByteArray();
  }

  public byte[] toByteArray()
  {
    byte[] r = new byte[count];
    System.arraycopy(buf, 0, r, 0, count);
    return r;
  }

  public int getLength() { return count; }
  public int size() { return count; }

  public void reset()
  {
    count = 0;
  }

  public String toString()
  {
    return "ByteBuffer[" + count + "]";
  }

  private byte[] buf;
  private int count;
}
