// Stand-in for the Niagara framework (javax.baja.driver.BDeviceExt): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An extension of a device (its points, ...).
 */
public abstract class BDeviceExt
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceExt.class);

  /** The device above this extension, or null. */
  public BDevice getDevice()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
    {
      if (c instanceof BDevice) return (BDevice)c;
    }
    return null;
  }

  /** The network of the device, or null. */
  public BDeviceNetwork getNetwork()
  {
    BDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

  /** Called when the device's status changes. */
  public void deviceStatusChanged()
  {
  }
}
