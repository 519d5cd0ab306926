// Stand-in for Niagara Workbench (javax.baja.driver.ui.device.DeviceModel): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceFolder;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * A device manager's model: the rows are the devices and device folders
 * under the network or folder; New makes devices (and folders) of the network's types.
 */
public class DeviceModel
  extends MgrModel
{
  public DeviceModel(BDeviceManager manager)
  {
    super(manager);
  }

  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[]
    {
      new MgrColumn.Name(), new MgrColumn.Type(),
      new MgrColumn.Prop(BDevice.status), new MgrColumn.Prop(BDevice.enabled, MgrColumn.EDITABLE),
    };
  }

  public Type[] getIncludeTypes()
  {
    return new Type[] { BDevice.TYPE, BDeviceFolder.TYPE };
  }

  /** The network of the managed component. */
  public BDeviceNetwork getNetwork()
  {
    BComponent t = getTarget();
    if (t instanceof BDeviceNetwork) return (BDeviceNetwork)t;
    if (t instanceof BDeviceFolder) return ((BDeviceFolder)t).getNetwork();
    return null;
  }

  public MgrTypeInfo[] getNewTypes()
  {
    BDeviceNetwork n = getNetwork();
    if (n == null) return new MgrTypeInfo[0];
    return MgrTypeInfo.makeArray(new Type[] { n.getDeviceType(), n.getDeviceFolderType() });
  }
}
