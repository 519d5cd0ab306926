// Stand-in for the Niagara framework (com.tridium.util.TimeFormat): written from what the aaphp module calls, not Tridium's code.
package com.tridium.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.baja.sys.BAbsTime;

/**
 * Formats times with patterns such as "YYYYMMDDHHmmss":
 * YYYY/YY year, MMM month name, MM/M month, DD/D day, HH/H hour (24),
 * hh/h hour (12), mm minute, ss second, SSS millis, a AM/PM, z zone.
 */
public final class TimeFormat
{
  public static String format(BAbsTime t, String pattern)
  {
    StringBuilder p = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      char c = pattern.charAt(i);
      int n = 1;
      while (i + n < pattern.length() && pattern.charAt(i + n) == c) ++n;
      String run = pattern.substring(i, i + n);
      switch (c)
      {
        case 'Y': p.append(run.toLowerCase()); break;
        case 'D': p.append(run.toLowerCase()); break;
        case 'M': case 'H': case 'h': case 'm': case 's': case 'S': case 'a': case 'z': p.append(run); break;
        default:
          if (Character.isLetter(c) || c == '\'') p.append('\'').append(run.replace("'", "''")).append('\'');
          else p.append(run);
      }
      i += n;
    }
    SimpleDateFormat f = new SimpleDateFormat(p.toString());
    f.setTimeZone(t.getTimeZone().getJavaTimeZone());
    return f.format(new Date(t.getMillis()));
  }

  private TimeFormat() {}
}
