package com.tridium.aaphp.point;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BAaPhpPointFolder is a PointFolder for AaPhp points.
 */
public class BAaPhpPointFolder extends BPointFolder
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpPointFolder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
  // Convinience methods
  ////////////////////////////////////////////////////////////////

  public final BAaPhpNetwork getAaPhpNetwork()
  {
    // Both helpers assume the folder sits under an AaPhp network and device; anywhere else the
    // casts throw.
    return (BAaPhpNetwork)getNetwork();
  }

  public final BAaPhpDevice getAaPhpDevice()
  {
    return (BAaPhpDevice)getDevice();
  }
}
