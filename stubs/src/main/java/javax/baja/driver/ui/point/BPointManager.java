// Stand-in for Niagara Workbench (javax.baja.driver.ui.point.BPointManager): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ui.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

/**
 * The manager of a device's proxy points (on its point extension or a point folder).
 */
public abstract class BPointManager
  extends BAbstractManager
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointManager.class);

  protected MgrModel makeModel()
  {
    return new PointModel(this);
  }

  protected MgrController makeController()
  {
    return new PointController(this);
  }
}
