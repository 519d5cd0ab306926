// Stand-in for Niagara Workbench (javax.baja.driver.ui.point.PointController): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.MgrController;

/**
 * A point manager's controller (the standard manager commands).
 */
public class PointController
  extends MgrController
{
  public PointController(BPointManager manager)
  {
    super(manager);
  }
}
