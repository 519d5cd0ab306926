// Stand-in for Niagara Workbench (javax.baja.driver.ui.device.DeviceController): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrController;

/**
 * A device manager's controller (the standard manager commands).
 */
public class DeviceController
  extends MgrController
{
  public DeviceController(BDeviceManager manager)
  {
    super(manager);
  }
}
