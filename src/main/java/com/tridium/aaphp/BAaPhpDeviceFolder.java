package com.tridium.aaphp;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Folder for AaPhp devices.
 */
public abstract class BAaPhpDeviceFolder extends BDeviceFolder
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpDeviceFolder.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Convenience method to get the parent network.
   */
  public final BAaPhpNetwork getAaPhpNetwork()
  {
    // Assumes the folder lives under a BAaPhpNetwork. Otherwise the cast throws
    // ClassCastException.
    return (BAaPhpNetwork) getNetwork();
  }
}
