// Stand-in for the Niagara framework (javax.baja.sys.BAbsTime): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.baja.timezone.BTimeZone;

/**
 * A point in time (milliseconds since the epoch) seen in a time zone.
 */
public final class BAbsTime
  extends BSimple
  implements Comparable<BAbsTime>
{
  public static final BAbsTime NULL = new BAbsTime(0L, BTimeZone.UTC);
  public static final BAbsTime DEFAULT = NULL;

  public static BAbsTime now()
  {
    return make(Clock.millis());
  }

  public static BAbsTime make(long millis)
  {
    return new BAbsTime(millis, BTimeZone.getLocal());
  }

  public static BAbsTime make(long millis, BTimeZone zone)
  {
    return new BAbsTime(millis, zone == null || zone.isNull() ? BTimeZone.getLocal() : zone);
  }

  /** Midnight of a date in the local zone. */
  public static BAbsTime make(int year, BMonth month, int day)
  {
    return make(year, month, day, 0, 0, 0, 0);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int minute, int second)
  {
    return make(year, month, day, hour, minute, second, 0);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int minute, int second, int millis)
  {
    return make(year, month, day, hour, minute, second, millis, BTimeZone.getLocal());
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int minute, int second, int millis, BTimeZone zone)
  {
    GregorianCalendar c = new GregorianCalendar(zone.getJavaTimeZone());
    c.clear();
    c.set(year, month.getOrdinal(), day, hour, minute, second);
    c.set(Calendar.MILLISECOND, millis);
    return new BAbsTime(c.getTimeInMillis(), zone);
  }

  private BAbsTime(long millis, BTimeZone zone)
  {
    this.millis = millis;
    this.zone = zone;
  }

  private Calendar cal()
  {
    GregorianCalendar c = new GregorianCalendar(zone.getJavaTimeZone());
    c.setTimeInMillis(millis);
    return c;
  }

  public long getMillis() { return millis; }
  public BTimeZone getTimeZone() { return zone; }
  public boolean isNull() { return millis == 0L; }

  public int getYear() { return cal().get(Calendar.YEAR); }
  public BMonth getMonth() { return BMonth.make(cal().get(Calendar.MONTH)); }
  public int getDay() { return cal().get(Calendar.DAY_OF_MONTH); }
  public int getHour() { return cal().get(Calendar.HOUR_OF_DAY); }
  public int getMinute() { return cal().get(Calendar.MINUTE); }
  public int getSecond() { return cal().get(Calendar.SECOND); }

  /**
   * "MM/dd/yyyy HH:mm:ss" in this time's zone; facets showDate=false /
   * showTime=false / showSeconds=false leave parts out, showMilliseconds and
   * showTimeZone add them.
   */
  public String toString(Context cx)
  {
    BFacets f = cx == null ? null : cx.getFacets();
    boolean date = f == null || f.getb("showDate", true);
    boolean time = f == null || f.getb("showTime", true);
    boolean secs = f == null || f.getb("showSeconds", true);
    boolean ms = f != null && f.getb("showMilliseconds", false);
    boolean tz = f != null && f.getb("showTimeZone", false);
    StringBuilder p = new StringBuilder();
    if (date) p.append("MM/dd/yyyy");
    if (time)
    {
      if (p.length() > 0) p.append(' ');
      p.append(secs ? (ms ? "HH:mm:ss.SSS" : "HH:mm:ss") : "HH:mm");
    }
    if (tz) p.append(" z");
    SimpleDateFormat fmt = new SimpleDateFormat(p.toString());
    fmt.setTimeZone(zone.getJavaTimeZone());
    return fmt.format(new java.util.Date(millis));
  }

  /** ISO 8601 with offset, e.g. "2024-03-06T10:22:05.000-05:00". */
  public String encodeToString()
  {
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    fmt.setTimeZone(zone.getJavaTimeZone());
    return fmt.format(new java.util.Date(millis));
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
      return make(fmt.parse(s.trim()).getTime());
    }
    catch (ParseException e)
    {
      throw new IOException("Bad abstime: " + s);
    }
  }

  public int compareTo(BAbsTime o)
  {
    return millis < o.millis ? -1 : millis == o.millis ? 0 : 1;
  }

  public boolean equals(Object o)
  {
    return o instanceof BAbsTime && ((BAbsTime)o).millis == millis;
  }

  public int hashCode()
  {
    return (int)(millis ^ (millis >>> 32));
  }

  private final long millis;
  private final BTimeZone zone;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
}
