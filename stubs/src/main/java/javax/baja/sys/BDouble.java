// Stand-in for the Niagara framework (javax.baja.sys.BDouble): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;
import java.math.BigDecimal;

import javax.baja.units.BUnit;

public final class BDouble
  extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0d);

  public static BDouble make(double v)
  {
    return v == 0d && 1d / v > 0 ? DEFAULT : new BDouble(v);
  }

  private BDouble(double v)
  {
    this.v = v;
  }

  public int getInt() { return (int)v; }
  public long getLong() { return (long)v; }
  public double getDouble() { return v; }

  /**
   * The value with the facets' precision (decimal places; default 2 when
   * facets are given without one) and units symbol.
   */
  public static String toString(double v, Context cx)
  {
    if (Double.isNaN(v)) return "nan";
    if (Double.isInfinite(v)) return v > 0 ? "+inf" : "-inf";
    BFacets f = cx == null ? null : cx.getFacets();
    String s;
    if (f != null && f.get(BFacets.PRECISION) instanceof BNumber)
    {
      int p = Math.max(0, ((BNumber)f.get(BFacets.PRECISION)).getInt());
      s = new BigDecimal(v).setScale(p, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
    else
    {
      s = encode(v);
    }
    if (f != null && f.get(BFacets.UNITS) instanceof BUnit)
    {
      BUnit u = (BUnit)f.get(BFacets.UNITS);
      if (!u.isNull()) s = s + " " + u.getSymbol();
    }
    return s;
  }

  static String encode(double v)
  {
    if (Double.isNaN(v)) return "nan";
    if (Double.isInfinite(v)) return v > 0 ? "+inf" : "-inf";
    if (v == Math.rint(v) && Math.abs(v) < 1e15) return Long.toString((long)v) + ".0";
    return Double.toString(v);
  }

  static double decode(String s)
    throws IOException
  {
    s = s.trim();
    if (s.equals("nan")) return Double.NaN;
    if (s.equals("+inf")) return Double.POSITIVE_INFINITY;
    if (s.equals("-inf")) return Double.NEGATIVE_INFINITY;
    try
    {
      return Double.parseDouble(s);
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Not a number: " + s);
    }
  }

  public String toString(Context cx)
  {
    return toString(v, cx);
  }

  public String encodeToString()
  {
    return encode(v);
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    return make(decode(s));
  }

  public boolean equals(Object o)
  {
    return o instanceof BDouble && Double.doubleToLongBits(((BDouble)o).v) == Double.doubleToLongBits(v);
  }

  public int hashCode()
  {
    long b = Double.doubleToLongBits(v);
    return (int)(b ^ (b >>> 32));
  }

  private final double v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);
}
