// Stand-in for the Niagara framework (javax.baja.control.ext.BNullProxyExt): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The proxy extension of a point that is no proxy.
 */
public class BNullProxyExt
  extends BAbstractProxyExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
