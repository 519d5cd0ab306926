// Stand-in for the Niagara framework (javax.baja.util.BNameMap): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Display names (format texts) for slot names.
 */
public final class BNameMap
  extends BSimple
{
  public static final BNameMap NULL = new BNameMap(new LinkedHashMap<String, String>());
  public static final BNameMap DEFAULT = NULL;

  /** map with name given format (replacing any earlier one). */
  public static BNameMap make(BNameMap map, String name, String format)
  {
    Map<String, String> m = new LinkedHashMap<String, String>(map == null ? NULL.map : map.map);
    m.put(name, format);
    return new BNameMap(m);
  }

  private BNameMap(Map<String, String> map)
  {
    this.map = map;
  }

  /** The format for a name, or null. */
  public String get(String name)
  {
    return map.get(name);
  }

  public boolean isNull()
  {
    return map.isEmpty();
  }

  /** "name=format;..." with both slot-escaped. */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : map.entrySet())
    {
      if (sb.length() > 0) sb.append(';');
      sb.append(SlotPath.escape(e.getKey())).append('=').append(SlotPath.escape(e.getValue()));
    }
    return sb.toString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    Map<String, String> m = new LinkedHashMap<String, String>();
    if (s.trim().length() > 0)
    {
      for (String part : s.split(";"))
      {
        int eq = part.indexOf('=');
        if (eq < 0) throw new IOException("Bad name map: " + s);
        m.put(SlotPath.unescape(part.substring(0, eq)), SlotPath.unescape(part.substring(eq + 1)));
      }
    }
    return new BNameMap(m);
  }

  public String toString(Context cx)
  {
    return map.toString();
  }

  public boolean equals(Object o)
  {
    return o instanceof BNameMap && ((BNameMap)o).map.equals(map);
  }

  public int hashCode()
  {
    return map.hashCode();
  }

  private final Map<String, String> map;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNameMap.class);
}
