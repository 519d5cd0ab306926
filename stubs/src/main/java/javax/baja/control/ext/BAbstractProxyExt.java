// Stand-in for the Niagara framework (javax.baja.control.ext.BAbstractProxyExt): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The proxy extension of a control point: where the point's value comes
 * from (a driver's device, or nowhere for a plain point).
 */
public abstract class BAbstractProxyExt
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);

  /** The point this extension is the proxy of, or null. */
  public BControlPoint getParentPoint()
  {
    return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null;
  }

  /** The facets of the parent point. */
  public BFacets getPointFacets()
  {
    BControlPoint p = getParentPoint();
    return p == null ? BFacets.NULL : p.getFacets();
  }

  /** The point got its first subscriber: start reading. */
  public void readSubscribed(Context cx)
  {
  }

  /** The point lost its last subscriber: stop reading. */
  public void readUnsubscribed(Context cx)
  {
  }

  /** Write the point's desired value to where it belongs; true if the write was taken. */
  public boolean write(Context cx)
  {
    return false;
  }

  /** The value read for the point (null: none, the point keeps its out). */
  public BStatusValue getProxyReadValue()
  {
    return null;
  }

  /** Status bits the proxy adds to the point's out (fault, down, stale, disabled). */
  public int getProxyStatusBits()
  {
    return 0;
  }

  /** The writable point's commanded value changed to value: write it. */
  public void pointWriteChanged(BStatusValue value)
  {
  }
}
