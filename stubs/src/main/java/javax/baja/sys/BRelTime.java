// Stand-in for the Niagara framework (javax.baja.sys.BRelTime): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;

/**
 * A duration in milliseconds.
 */
public final class BRelTime
  extends BSimple
  implements Comparable<BRelTime>
{
  public static final BRelTime DEFAULT = new BRelTime(0L);

  public static BRelTime make(long millis)
  {
    return millis == 0L ? DEFAULT : new BRelTime(millis);
  }

  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }

  private BRelTime(long millis)
  {
    this.millis = millis;
  }

  public long getMillis() { return millis; }

  /** A duration for people, e.g. "1h 2m 3.456s" (leading zero units left out). */
  public static String toString(long millis)
  {
    StringBuilder sb = new StringBuilder();
    if (millis < 0)
    {
      sb.append('-');
      millis = -millis;
    }
    long h = millis / 3600000L;
    long m = (millis / 60000L) % 60L;
    long s = (millis / 1000L) % 60L;
    long ms = millis % 1000L;
    if (h > 0) sb.append(h).append("h ");
    if (h > 0 || m > 0) sb.append(m).append("m ");
    sb.append(s).append('.');
    if (ms < 100) sb.append('0');
    if (ms < 10) sb.append('0');
    sb.append(ms).append('s');
    return sb.toString();
  }

  public String toString(Context cx)
  {
    return toString(millis);
  }

  /** Milliseconds. */
  public String encodeToString()
  {
    return Long.toString(millis);
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      return make(Long.parseLong(s.trim()));
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Bad reltime: " + s);
    }
  }

  public int compareTo(BRelTime o)
  {
    return millis < o.millis ? -1 : millis == o.millis ? 0 : 1;
  }

  public boolean equals(Object o)
  {
    return o instanceof BRelTime && ((BRelTime)o).millis == millis;
  }

  public int hashCode()
  {
    return (int)(millis ^ (millis >>> 32));
  }

  private final long millis;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);
}
