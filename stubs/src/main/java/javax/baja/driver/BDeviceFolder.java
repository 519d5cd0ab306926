// Stand-in for the Niagara framework (javax.baja.driver.BDeviceFolder): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A folder of devices (and device folders) under a network.
 */
public abstract class BDeviceFolder
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceFolder.class);

  /** The network above this folder, or null. */
  public BDeviceNetwork getNetwork()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
    {
      if (c instanceof BDeviceNetwork) return (BDeviceNetwork)c;
    }
    return null;
  }
}
