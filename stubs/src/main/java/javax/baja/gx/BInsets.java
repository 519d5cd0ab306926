// Stand-in for the Niagara framework (javax.baja.gx.BInsets): written from what the aaphp module calls, not Tridium's code.
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Space around something: top, right, bottom, left.
 */
public final class BInsets
  extends BSimple
{
  public static final BInsets NULL = new BInsets(0, 0, 0, 0);
  public static final BInsets DEFAULT = NULL;

  public static BInsets make(double all)
  {
    return new BInsets(all, all, all, all);
  }

  public static BInsets make(double top, double right, double bottom, double left)
  {
    return new BInsets(top, right, bottom, left);
  }

  private BInsets(double t, double r, double b, double l)
  {
    top = t;
    right = r;
    bottom = b;
    left = l;
  }

  public String encodeToString() { return top + " " + right + " " + bottom + " " + left; }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      String[] p = s.trim().split("\\s+");
      if (p.length == 1) return make(Double.parseDouble(p[0]));
      return make(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]));
    }
    catch (RuntimeException e)
    {
      throw new IOException("Bad insets: " + s);
    }
  }

  public String toString(Context cx) { return encodeToString(); }
  public boolean equals(Object o) { return o instanceof BInsets && ((BInsets)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }

  private final double top;
  private final double right;
  private final double bottom;
  private final double left;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInsets.class);
}
