// Stand-in for the Niagara framework (javax.baja.gx.BBrush): written from what the aaphp module calls, not Tridium's code.
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A paint; here only solid colours.
 */
public final class BBrush
  extends BSimple
{
  public static final BBrush NULL = new BBrush(null);
  public static final BBrush DEFAULT = NULL;

  public static BBrush makeSolid(BColor c)
  {
    return new BBrush(c);
  }

  private BBrush(BColor c)
  {
    this.color = c;
  }

  public boolean isNull() { return color == null; }

  public String encodeToString() { return color == null ? "null" : color.encodeToString(); }

  public BObject decodeFromString(String s)
    throws IOException
  {
    return s.trim().equals("null") ? NULL : makeSolid((BColor)BColor.DEFAULT.decodeFromString(s));
  }

  public String toString(Context cx) { return encodeToString(); }
  public boolean equals(Object o) { return o instanceof BBrush && encodeToString().equals(((BBrush)o).encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }

  private final BColor color;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBrush.class);
}
