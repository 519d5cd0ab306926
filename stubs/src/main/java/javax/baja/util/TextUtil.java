// Stand-in for the Niagara framework (javax.baja.util.TextUtil): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

/**
 * String helpers.
 */
public class TextUtil
{
  /** Two lower-case hex digits of the low byte. */
  public static String byteToHexString(int b)
  {
    b &= 0xFF;
    return new String(new char[] { Character.forDigit(b >> 4, 16), Character.forDigit(b & 0xF, 16) });
  }

  /** Two upper-case hex digits of the low byte. */
  public static String byteToString(int b)
  {
    return byteToHexString(b).toUpperCase();
  }

  /** s padded on the left with spaces to width (longer strings unchanged). */
  public static String padLeft(String s, int width)
  {
    return padLeft(s, width, ' ');
  }

  public static String padLeft(String s, int width, char c)
  {
    if (s.length() >= width) return s;
    StringBuilder sb = new StringBuilder(width);
    for (int i = s.length(); i < width; ++i) sb.append(c);
    return sb.append(s).toString();
  }

  /** s padded on the right with spaces to width. */
  public static String padRight(String s, int width)
  {
    return padRight(s, width, ' ');
  }

  public static String padRight(String s, int width, char c)
  {
    if (s.length() >= width) return s;
    StringBuilder sb = new StringBuilder(width).append(s);
    for (int i = s.length(); i < width; ++i) sb.append(c);
    return sb.toString();
  }

  /** The first maxLen characters of s. */
  public static String truncate(String s, int maxLen)
  {
    return s.length() <= maxLen ? s : s.substring(0, maxLen);
  }

  /** s with every from replaced by to. */
  public static String replace(String s, String from, String to)
  {
    if (from.length() == 0) return s;
    StringBuilder sb = new StringBuilder();
    int i = 0;
    int j;
    while ((j = s.indexOf(from, i)) >= 0)
    {
      sb.append(s, i, j).append(to);
      i = j + from.length();
    }
    return sb.append(s.substring(i)).toString();
  }

  /** A new buffer holding sb with every from replaced by to. */
  public static StringBuffer replace(StringBuffer sb, String from, String to)
  {
    return new StringBuffer(replace(sb.toString(), from, to));
  }

  public static String capitalize(String s)
  {
    return s.length() == 0 ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }
}
