// Stand-in for the Niagara framework (javax.baja.util.ByteArrayUtil): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

import java.io.PrintWriter;

/**
 * Byte array helpers.
 */
public class ByteArrayUtil
{
  /**
   * Write a hex dump of len bytes from offset: lines of 16 bytes with the
   * offset, the hex bytes and their printable characters. Flushes out.
   */
  public static void hexDump(PrintWriter out, byte[] b, int offset, int len)
  {
    for (int line = 0; line < len; line += 16)
    {
      StringBuilder sb = new StringBuilder();
      String off = Integer.toHexString(line);
      for (int k = off.length(); k < 4; ++k) sb.append('0');
      sb.append(off).append(": ");
      for (int i = 0; i < 16; ++i)
      {
        if (line + i < len) sb.append(TextUtil.byteToHexString(b[offset + line + i])).append(' ');
        else sb.append("   ");
        if (i == 7) sb.append(' ');
      }
      sb.append(' ');
      for (int i = 0; i < 16 && line + i < len; ++i)
      {
        int c = b[offset + line + i] & 0xFF;
        sb.append(c >= 0x20 && c < 0x7F ? (char)c : '.');
      }
      out.println(sb.toString());
    }
    out.flush();
  }

  /** Two hex digits per byte. */
  public static String toHexString(byte[] b)
  {
    StringBuilder sb = new StringBuilder(b.length * 2);
    for (int i = 0; i < b.length; ++i) sb.append(TextUtil.byteToHexString(b[i]));
    return sb.toString();
  }
}
