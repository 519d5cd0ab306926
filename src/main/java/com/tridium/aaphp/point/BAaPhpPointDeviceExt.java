/*
 * Ties AaPhp devices to their points. It tells the driver framework which device, folder and proxy
 * extension types belong to this driver. It also gives typed access to the enclosing network and
 * device.
 */
package com.tridium.aaphp.point;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BAaPhpPointDeviceExt represents a point device extension.
 */
public class BAaPhpPointDeviceExt extends BPointDeviceExt
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpPointDeviceExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
  // Convinience methods
  ////////////////////////////////////////////////////////////////

  public final BAaPhpNetwork getAaPhpNetwork()
  {
    // The cast throws ClassCastException if this extension sits under a network of another type.
    return (BAaPhpNetwork)getNetwork();
  }

  public final BAaPhpDevice getAaPhpDevice()
  {
    return (BAaPhpDevice)getDevice();
  }

  ////////////////////////////////////////////////////////////////
  // Abstract methods
  ////////////////////////////////////////////////////////////////

  public Type getDeviceType()
  {
    return BAaPhpDevice.TYPE;
  }

  public Type getPointFolderType()
  {
    return BAaPhpPointFolder.TYPE;
  }

  public Type getProxyExtType()
  {
    // Points created under this extension get attribute proxies, so each one reads and writes a
    // single device attribute.
    return BAaPhpAttributeProxyExt.TYPE;
  }

}
