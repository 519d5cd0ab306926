// Stand-in for the Niagara framework (javax.baja.sys.BInteger): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;

public final class BInteger
  extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);

  public static BInteger make(int v)
  {
    return v == 0 ? DEFAULT : new BInteger(v);
  }

  public static BInteger make(String s)
  {
    return make(Integer.parseInt(s.trim()));
  }

  private BInteger(int v)
  {
    this.v = v;
  }

  public int getInt() { return v; }
  public long getLong() { return v; }
  public double getDouble() { return v; }

  /** Decimal, or in the facets' radix. */
  public static String toString(int v, Context cx)
  {
    if (cx != null && cx.getFacets() != null)
    {
      BObject r = cx.getFacets().get(BFacets.RADIX);
      if (r instanceof BNumber && ((BNumber)r).getInt() != 10)
        return Integer.toString(v, ((BNumber)r).getInt()).toUpperCase();
    }
    return Integer.toString(v);
  }

  public String toString(Context cx)
  {
    return toString(v, cx);
  }

  public String encodeToString()
  {
    return Integer.toString(v);
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      return make(s);
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Not an integer: " + s);
    }
  }

  public boolean equals(Object o)
  {
    return o instanceof BInteger && ((BInteger)o).v == v;
  }

  public int hashCode()
  {
    return v;
  }

  private final int v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);
}
