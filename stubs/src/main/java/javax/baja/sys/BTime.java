// Stand-in for the Niagara framework (javax.baja.sys.BTime): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;

/**
 * A time of day.
 */
public final class BTime
  extends BSimple
  implements Comparable<BTime>
{
  public static final BTime MIDNIGHT = new BTime(0, 0, 0, 0);
  public static final BTime DEFAULT = MIDNIGHT;

  public static BTime make(int hour, int minute, int second)
  {
    return make(hour, minute, second, 0);
  }

  public static BTime make(int hour, int minute, int second, int millis)
  {
    if (hour < 0 || hour > 23) throw new IllegalArgumentException("hour " + hour);
    if (minute < 0 || minute > 59) throw new IllegalArgumentException("minute " + minute);
    if (second < 0 || second > 59) throw new IllegalArgumentException("second " + second);
    if (millis < 0 || millis > 999) throw new IllegalArgumentException("millis " + millis);
    return new BTime(hour, minute, second, millis);
  }

  private BTime(int h, int m, int s, int ms)
  {
    this.h = h;
    this.m = m;
    this.s = s;
    this.ms = ms;
  }

  public int getHour() { return h; }
  public int getMinute() { return m; }
  public int getSecond() { return s; }

  public long getTimeOfDayMillis()
  {
    return ((h * 60L + m) * 60L + s) * 1000L + ms;
  }

  /** "HH:mm:ss" (24 hour; facet showSeconds=false gives "HH:mm", showMilliseconds adds ".SSS"). */
  public String toString(Context cx)
  {
    BFacets f = cx == null ? null : cx.getFacets();
    boolean secs = f == null || f.getb("showSeconds", true);
    boolean millis = f != null && f.getb("showMilliseconds", false);
    StringBuilder sb = new StringBuilder();
    two(sb, h).append(':');
    two(sb, m);
    if (secs)
    {
      sb.append(':');
      two(sb, s);
      if (millis) sb.append('.').append(ms < 100 ? "0" : "").append(ms < 10 ? "0" : "").append(ms);
    }
    return sb.toString();
  }

  static StringBuilder two(StringBuilder sb, int v)
  {
    if (v < 10) sb.append('0');
    return sb.append(v);
  }

  /** "HH:mm:ss.SSS". */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    two(sb, h).append(':');
    two(sb, m).append(':');
    two(sb, s).append('.');
    if (ms < 100) sb.append('0');
    if (ms < 10) sb.append('0');
    return sb.append(ms).toString();
  }

  public BObject decodeFromString(String str)
    throws IOException
  {
    try
    {
      String[] p = str.trim().split(":");
      int hh = Integer.parseInt(p[0]);
      int mm = Integer.parseInt(p[1]);
      int ss = 0;
      int mss = 0;
      if (p.length > 2)
      {
        String sp = p[2];
        int dot = sp.indexOf('.');
        if (dot >= 0)
        {
          mss = Integer.parseInt(sp.substring(dot + 1));
          sp = sp.substring(0, dot);
        }
        ss = Integer.parseInt(sp);
      }
      return make(hh, mm, ss, mss);
    }
    catch (RuntimeException e)
    {
      throw new IOException("Bad time: " + str);
    }
  }

  public int compareTo(BTime o)
  {
    long a = getTimeOfDayMillis();
    long b = o.getTimeOfDayMillis();
    return a < b ? -1 : a == b ? 0 : 1;
  }

  public boolean equals(Object o)
  {
    return o instanceof BTime && ((BTime)o).getTimeOfDayMillis() == getTimeOfDayMillis();
  }

  public int hashCode()
  {
    return (int)getTimeOfDayMillis();
  }

  private final int h;
  private final int m;
  private final int s;
  private final int ms;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTime.class);
}
