// Stand-in for the Niagara framework (com.tridium.basicdriver.BBasicDevice): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver;

import javax.baja.driver.BDevice;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A device of a basic network.
 */
public abstract class BBasicDevice
  extends BDevice
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicDevice.class);

  /** The basic network of this device, or null. */
  public BBasicNetwork getBasicNetwork()
  {
    return getNetwork() instanceof BBasicNetwork ? (BBasicNetwork)getNetwork() : null;
  }
}
