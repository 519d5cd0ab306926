// Stand-in for the Niagara framework (javax.baja.naming.SlotPath): written from what the aaphp module calls, not Tridium's code.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

/**
 * A "slot:" query: a path of slot names, absolute ("/a/b") from the root of
 * the station or relative ("a/b", ".." for the parent) to a component.
 */
public class SlotPath
  implements OrdQuery
{
  public SlotPath(String body)
  {
    this("slot", body);
  }

  public SlotPath(String scheme, String body)
  {
    this.scheme = scheme;
    this.body = body;
  }

  public String getScheme() { return scheme; }
  public String getBody() { return body; }

  public boolean isAbsolute()
  {
    return body.startsWith("/");
  }

  /** The names in the path (as stored in slots, still escaped). */
  public String[] getNames()
  {
    List<String> r = new ArrayList<String>();
    for (String s : body.split("/"))
    {
      if (s.length() > 0) r.add(s);
    }
    return r.toArray(new String[r.size()]);
  }

  public String toString()
  {
    return scheme + ":" + body;
  }

  public boolean equals(Object o)
  {
    return o instanceof SlotPath && o.toString().equals(toString());
  }

  public int hashCode()
  {
    return toString().hashCode();
  }

////////////////////////////////////////////////////////////////
// Names
////////////////////////////////////////////////////////////////

  /** A valid slot name: a letter first, then letters, digits, '_' or '$' escapes. */
  public static boolean isValidName(String name)
  {
    if (name == null || name.length() == 0) return false;
    char c0 = name.charAt(0);
    if (!(isAsciiLetter(c0) || c0 == '$')) return false;
    for (int i = 1; i < name.length(); ++i)
    {
      char c = name.charAt(i);
      if (!(isAsciiLetter(c) || (c >= '0' && c <= '9') || c == '_' || c == '$')) return false;
    }
    return true;
  }

  private static boolean isAsciiLetter(char c)
  {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
  }

  /**
   * Make any text a valid slot name: characters other than letters, digits
   * and '_' (and a leading digit) become "$xx" (or "$uxxxx" above 0xff).
   */
  public static String escape(String s)
  {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      boolean ok = isAsciiLetter(c) || c == '_' || (i > 0 && c >= '0' && c <= '9');
      if (ok)
      {
        sb.append(c);
      }
      else if (c <= 0xff)
      {
        sb.append('$').append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 0xF, 16));
      }
      else
      {
        String h = Integer.toHexString(c);
        sb.append("$u");
        for (int k = h.length(); k < 4; ++k) sb.append('0');
        sb.append(h);
      }
    }
    return sb.toString();
  }

  /** Undo escape. */
  public static String unescape(String s)
  {
    if (s == null || s.indexOf('$') < 0) return s;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      if (c == '$')
      {
        try
        {
          if (i + 6 <= s.length() && s.charAt(i + 1) == 'u')
          {
            sb.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16));
            i += 5;
            continue;
          }
          if (i + 3 <= s.length())
          {
            sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
            i += 2;
            continue;
          }
        }
        catch (RuntimeException e)
        {
          // not an escape: keep the '$'
        }
      }
      sb.append(c);
    }
    return sb.toString();
  }

  private final String scheme;
  private final String body;
}
