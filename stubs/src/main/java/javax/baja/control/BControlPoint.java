// Stand-in for the Niagara framework (javax.baja.control.BControlPoint): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A control point: facets, a proxy extension and an out value. A proxy
 * point's out is what its proxy read (with the proxy's status); a writable
 * point's out is its active input, and a change of it is written through
 * the proxy.
 */
public abstract class BControlPoint
  extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);

////////////////////////////////////////////////////////////////
// Out
////////////////////////////////////////////////////////////////

  /** The point's out property. */
  public abstract Property getOutProperty();

  public BStatusValue getOutStatusValue()
  {
    return (BStatusValue)get(getOutProperty());
  }

  /** The point's present value (its out). */
  public BStatusValue getStatusValue()
  {
    return getOutStatusValue();
  }

  public BStatus getStatus()
  {
    return getOutStatusValue().getStatus();
  }

  /** The point's out value and status, as the point managers' Out column shows it. */
  public String toString(javax.baja.sys.Context cx)
  {
    return getOutStatusValue().toString(cx);
  }

  public boolean isWritablePoint()
  {
    return this instanceof BIWritablePoint;
  }

  /**
   * Work out the out value again: the active input of a writable point,
   * else the proxy's read value, with the proxy's status bits.
   */
  public synchronized void execute()
  {
    BAbstractProxyExt ext = getProxyExt();
    BStatusValue out = getOutStatusValue();
    BStatusValue active = getActiveValue();

    if (this instanceof BIWritablePoint && !sameValue(active, lastActive))
    {
      lastActive = active == null ? null : (BStatusValue)active.newCopy();
      if (active != null && isRunning()) ext.pointWriteChanged((BStatusValue)active.newCopy());
    }

    BStatusValue source = active != null ? active : ext.getProxyReadValue();
    if (source == null || source.getClass() != out.getClass()) return;

    BStatusValue next = (BStatusValue)source.newCopy();
    int bits = source.getStatus().getBits() | ext.getProxyStatusBits();
    next.setStatus(BStatus.make(bits));
    if (next.getStatus().equals(out.getStatus()) && next.valueEquals(out)) return;
    set(getOutProperty(), next, null);
  }

  private static boolean sameValue(BStatusValue a, BStatusValue b)
  {
    if (a == null || b == null) return a == b;
    return a.valueEquals(b) && a.getStatus().equals(b.getStatus());
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    super.started();
    execute();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (!isRunning()) return;
    if (p == proxyExt || isInput(p)) execute();
  }

  /** The inputs that decide a writable point's out, first come first (a read-only point has none). */
  protected Property[] getInputs()
  {
    return NO_INPUTS;
  }

  /** A writable point's first input that is not null, or null. */
  public BStatusValue getActiveValue()
  {
    Property[] inputs = getInputs();
    for (int i = 0; i < inputs.length; ++i)
    {
      BStatusValue v = (BStatusValue)get(inputs[i]);
      if (!v.getStatus().isNull()) return v;
    }
    return null;
  }

  private boolean isInput(Property p)
  {
    Property[] inputs = getInputs();
    for (int i = 0; i < inputs.length; ++i)
    {
      if (inputs[i].getName().equals(p.getName())) return true;
    }
    return false;
  }

  public void subscribed()
  {
    getProxyExt().readSubscribed(null);
  }

  public void unsubscribed()
  {
    getProxyExt().readUnsubscribed(null);
  }

  private static final Property[] NO_INPUTS = {};
  private BStatusValue lastActive;

}
