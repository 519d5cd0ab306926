// Stand-in for Niagara Workbench (javax.baja.driver.ui.device.BDeviceManager): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ui.device;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;

/**
 * The manager of a device network's (or device folder's) devices.
 */
public abstract class BDeviceManager
  extends BAbstractManager
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceManager.class);

  protected MgrModel makeModel()
  {
    return new DeviceModel(this);
  }

  protected MgrController makeController()
  {
    return new DeviceController(this);
  }

  protected MgrState makeState()
  {
    return new DeviceState();
  }
}
