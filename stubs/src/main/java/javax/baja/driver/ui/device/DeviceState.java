// Stand-in for Niagara Workbench (javax.baja.driver.ui.device.DeviceState): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrState;

/**
 * What a device manager remembers between views.
 */
public class DeviceState
  extends MgrState
{
}
