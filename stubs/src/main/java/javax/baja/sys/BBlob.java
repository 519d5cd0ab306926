// Stand-in for the Niagara framework (javax.baja.sys.BBlob): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;
import java.util.Arrays;

/**
 * An immutable array of bytes.
 */
public final class BBlob
  extends BSimple
{
  public static final BBlob DEFAULT = new BBlob(new byte[0]);

  public static BBlob make(byte[] bytes)
  {
    return make(bytes, 0, bytes.length);
  }

  public static BBlob make(byte[] bytes, int offset, int length)
  {
    if (length == 0) return DEFAULT;
    byte[] b = new byte[length];
    System.arraycopy(bytes, offset, b, 0, length);
    return new BBlob(b);
  }

  private BBlob(byte[] bytes)
  {
    this.bytes = bytes;
  }

  /** A copy of the bytes. */
  public byte[] copyBytes()
  {
    return bytes.clone();
  }

  public byte[] getBytes()
  {
    return bytes.clone();
  }

  public int size()
  {
    return bytes.length;
  }

  public int length()
  {
    return bytes.length;
  }

  /** Hex digits. */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (int i = 0; i < bytes.length; ++i)
    {
      sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16)).append(Character.forDigit(bytes[i] & 0xF, 16));
    }
    return sb.toString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    s = s.trim();
    if ((s.length() & 1) != 0) throw new IOException("Odd hex length");
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; ++i)
    {
      int hi = Character.digit(s.charAt(2 * i), 16);
      int lo = Character.digit(s.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0) throw new IOException("Bad hex: " + s);
      b[i] = (byte)((hi << 4) | lo);
    }
    return b.length == 0 ? DEFAULT : new BBlob(b);
  }

  public String toString(Context cx)
  {
    return bytes.length + " bytes";
  }

  public boolean equals(Object o)
  {
    return o instanceof BBlob && Arrays.equals(((BBlob)o).bytes, bytes);
  }

  public int hashCode()
  {
    return Arrays.hashCode(bytes);
  }

  private final byte[] bytes;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlob.class);
}
