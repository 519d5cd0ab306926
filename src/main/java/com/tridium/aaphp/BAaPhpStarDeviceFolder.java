package com.tridium.aaphp;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpStarDeviceFolder is the implementation class representing a folder of Star style AaPHP devices.
 */
public class BAaPhpStarDeviceFolder extends BAaPhpDeviceFolder {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * BAaPhpStarNetwork returns this type, so folders created under a Star network are of this
   * class.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpStarDeviceFolder.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


}
