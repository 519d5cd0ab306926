// Stand-in for the Niagara framework (javax.baja.sys.BBoolean): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;

public final class BBoolean
  extends BSimple
  implements BIBoolean
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  public static BBoolean make(boolean b)
  {
    return b ? TRUE : FALSE;
  }

  public static BBoolean make(String s)
  {
    if ("true".equalsIgnoreCase(s.trim())) return TRUE;
    if ("false".equalsIgnoreCase(s.trim())) return FALSE;
    throw new IllegalArgumentException("Not a boolean: " + s);
  }

  private BBoolean(boolean b)
  {
    this.b = b;
  }

  public boolean getBoolean()
  {
    return b;
  }

  /** The facets' trueText/falseText when given, else "true"/"false". */
  public static String toString(boolean b, Context cx)
  {
    if (cx != null && cx.getFacets() != null)
    {
      BObject t = cx.getFacets().get(b ? BFacets.TRUE_TEXT : BFacets.FALSE_TEXT);
      if (t != null) return t.toString();
    }
    return b ? "true" : "false";
  }

  public String toString(Context cx)
  {
    return toString(b, cx);
  }

  public String encodeToString()
  {
    return b ? "true" : "false";
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      return make(s);
    }
    catch (IllegalArgumentException e)
    {
      throw new IOException(e.getMessage());
    }
  }

  public boolean equals(Object o)
  {
    return o instanceof BBoolean && ((BBoolean)o).b == b;
  }

  public int hashCode()
  {
    return b ? 1 : 0;
  }

  private final boolean b;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoolean.class);
}
