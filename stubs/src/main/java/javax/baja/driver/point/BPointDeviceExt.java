// Stand-in for the Niagara framework (javax.baja.driver.point.BPointDeviceExt): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points of a device: proxy points, in point folders too.
 */
public abstract class BPointDeviceExt
  extends BDeviceExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);

  /** The type of device this extension belongs on. */
  public abstract Type getDeviceType();

  /** The type of the point folders under this extension. */
  public abstract Type getPointFolderType();

  /** The type of the proxy extensions of the points under this extension. */
  public abstract Type getProxyExtType();

  /** The control points under this extension (in point folders too). */
  public BControlPoint[] getPoints()
  {
    java.util.List<BControlPoint> r = new java.util.ArrayList<BControlPoint>();
    collect(this, r);
    return r.toArray(new BControlPoint[r.size()]);
  }

  private static void collect(BComponent c, java.util.List<BControlPoint> r)
  {
    BComponent[] kids = c.getChildComponents();
    for (int i = 0; i < kids.length; ++i)
    {
      if (kids[i] instanceof BControlPoint) r.add((BControlPoint)kids[i]);
      else if (kids[i] instanceof BPointFolder) collect(kids[i], r);
    }
  }

  /** The device's status changed: the proxies take it into their status. */
  public void deviceStatusChanged()
  {
    BControlPoint[] points = getPoints();
    for (int i = 0; i < points.length; ++i)
    {
      if (points[i].getProxyExt() instanceof BProxyExt) ((BProxyExt)points[i].getProxyExt()).updateStatus();
    }
  }

  /** The point device ext that c is under, or null. */
  static BPointDeviceExt above(BComplex c)
  {
    for (c = c.getParent(); c != null; c = c.getParent())
    {
      if (c instanceof BPointDeviceExt) return (BPointDeviceExt)c;
    }
    return null;
  }
}
