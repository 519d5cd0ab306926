// Stand-in for the Niagara framework (javax.baja.sys.BFacets): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.units.BUnit;

/**
 * An immutable map of names to simple values, describing how to show or
 * bound a value. It is also a Context carrying itself.
 */
public final class BFacets
  extends BSimple
  implements Context
{
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String PRECISION = "precision";
  public static final String UNITS = "units";
  public static final String RADIX = "radix";
  public static final String RANGE = "range";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<String, BObject>());
  public static final BFacets DEFAULT = NULL;

////////////////////////////////////////////////////////////////
// Factories
////////////////////////////////////////////////////////////////

  public static BFacets make(String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    m.put(key, value);
    return new BFacets(m);
  }

  public static BFacets make(String key, String value)
  {
    return make(key, BString.make(value));
  }

  /** Two entries (a null value leaves its key out). */
  public static BFacets make(String k1, BObject v1, String k2, BObject v2)
  {
    return make(new String[] { k1, k2 }, new BObject[] { v1, v2 });
  }

  public static BFacets make(String[] keys, BObject[] values)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    for (int i = 0; i < keys.length; ++i) if (values[i] != null) m.put(keys[i], values[i]);
    return new BFacets(m);
  }

  /** Merge: b's entries added to (and replacing) a's; either may be null. */
  public static BFacets make(BFacets a, BFacets b)
  {
    if (a == null) a = NULL;
    if (b == null || b.map.isEmpty()) return a;
    if (a.map.isEmpty()) return b;
    Map<String, BObject> m = new LinkedHashMap<String, BObject>(a.map);
    m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets makeInt(int min, int max)
  {
    return makeInt(null, min, max);
  }

  public static BFacets makeInt(BUnit units, int min, int max)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    if (units != null) m.put(UNITS, units);
    m.put(MIN, BInteger.make(min));
    m.put(MAX, BInteger.make(max));
    return new BFacets(m);
  }

  public static BFacets makeInt(BUnit units, int min, int max, int radix)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>(makeInt(units, min, max).map);
    m.put(RADIX, BInteger.make(radix));
    return new BFacets(m);
  }

  public static BFacets makeNumeric(BUnit units, int precision)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    if (units != null) m.put(UNITS, units);
    m.put(PRECISION, BInteger.make(precision));
    return new BFacets(m);
  }

  public static BFacets makeNumeric(BUnit units, int precision, double min, double max)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>(makeNumeric(units, precision).map);
    m.put(MIN, BDouble.make(min));
    m.put(MAX, BDouble.make(max));
    return new BFacets(m);
  }

  public static BFacets makeEnum(BEnumRange range)
  {
    return make(RANGE, range);
  }

  public static BFacets makeBoolean(String trueText, String falseText)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    m.put(TRUE_TEXT, BString.make(trueText));
    m.put(FALSE_TEXT, BString.make(falseText));
    return new BFacets(m);
  }

  private BFacets(Map<String, BObject> map)
  {
    this.map = map;
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  public BObject get(String key)
  {
    return map.get(key);
  }

  public String gets(String key, String def)
  {
    BObject v = map.get(key);
    return v == null ? def : v.toString();
  }

  public int geti(String key, int def)
  {
    BObject v = map.get(key);
    return v instanceof BNumber ? ((BNumber)v).getInt() : def;
  }

  public double getd(String key, double def)
  {
    BObject v = map.get(key);
    return v instanceof BNumber ? ((BNumber)v).getDouble() : def;
  }

  public boolean getb(String key, boolean def)
  {
    BObject v = map.get(key);
    return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def;
  }

  public int size()
  {
    return map.size();
  }

  public boolean isNull()
  {
    return map.isEmpty();
  }

  // Context
  public BFacets getFacets() { return this; }

////////////////////////////////////////////////////////////////
// Encoding: key=module:Type:value entries separated by '|' ('\' escapes)
////////////////////////////////////////////////////////////////

  public String encodeToString()
    throws IOException
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (sb.length() > 0) sb.append('|');
      BObject v = e.getValue();
      if (!(v instanceof BSimple)) throw new IOException("Facet " + e.getKey() + " is not a simple");
      // Writes the full module:Type name before each value, whereas Niagara writes short codes
      // such as s:On, which decodeFromString here does not accept because it needs two colons.
      sb.append(escape(e.getKey())).append('=').append(v.getType()).append(':')
        .append(escape(((BSimple)v).encodeToString()));
    }
    return sb.toString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    if (s.length() == 0) return NULL;
    Map<String, BObject> m = new LinkedHashMap<String, BObject>();
    for (String entry : split(s))
    {
      int eq = entry.indexOf('=');
      int c1 = entry.indexOf(':', eq + 1);
      int c2 = c1 < 0 ? -1 : entry.indexOf(':', c1 + 1);
      if (eq < 0 || c2 < 0) throw new IOException("Bad facets: " + s);
      String key = unescape(entry.substring(0, eq));
      Type t = Sys.getType(entry.substring(eq + 1, c2));
      BSimple proto = (BSimple)t.getInstance();
      m.put(key, proto.decodeFromString(unescape(entry.substring(c2 + 1))));
    }
    return new BFacets(m);
  }

  private static String escape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      if (c == '|' || c == '\\') sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }

  private static String unescape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) c = s.charAt(++i);
      sb.append(c);
    }
    return sb.toString();
  }

  private static List<String> split(String s)
  {
    List<String> r = new ArrayList<String>();
    StringBuilder cur = new StringBuilder();
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length())
      {
        cur.append(c).append(s.charAt(++i));
      }
      else if (c == '|')
      {
        r.add(cur.toString());
        cur.setLength(0);
      }
      else
      {
        cur.append(c);
      }
    }
    r.add(cur.toString());
    return r;
  }

  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder("{");
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (sb.length() > 1) sb.append(", ");
      sb.append(e.getKey()).append('=').append(e.getValue().toString(cx));
    }
    return sb.append('}').toString();
  }

  public boolean equals(Object o)
  {
    return o instanceof BFacets && ((BFacets)o).map.equals(map);
  }

  public int hashCode()
  {
    return map.hashCode();
  }

  private final Map<String, BObject> map;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacets.class);
}
