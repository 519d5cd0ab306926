// Stand-in for Niagara Workbench (javax.baja.driver.ui.device.DeviceExtsColumn): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * The device extensions of a device row (their names), after a prototype device's.
 */
public class DeviceExtsColumn
  extends MgrColumn
{
  public DeviceExtsColumn(BDevice prototype)
  {
    super("exts", 0);
    this.prototype = prototype;
  }

  public BValue get(Object row)
  {
    if (!(row instanceof BDevice)) return null;
    BDeviceExt[] exts = ((BDevice)row).getDeviceExts();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < exts.length; ++i) sb.append(i == 0 ? "" : ",").append(exts[i].getName());
    return BString.make(sb.toString());
  }

  private final BDevice prototype;
}
