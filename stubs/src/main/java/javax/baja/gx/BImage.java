// Stand-in for the Niagara framework (javax.baja.gx.BImage): written from what the aaphp module calls, not Tridium's code.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An image named by an ord (e.g. "module://icons/x16/x.png"); never loaded or drawn here.
 */
public final class BImage
  extends BSimple
{
  public static final BImage NULL = new BImage("null");
  public static final BImage DEFAULT = NULL;

  public static BImage make(String ord)
  {
    return new BImage(ord);
  }

  private BImage(String ord)
  {
    this.ord = ord;
  }

  public boolean isNull() { return ord.equals("null"); }

  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return make(s.trim()); }
  public String toString(Context cx) { return ord; }
  public boolean equals(Object o) { return o instanceof BImage && ((BImage)o).ord.equals(ord); }
  public int hashCode() { return ord.hashCode(); }

  private final String ord;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImage.class);
}
