/*
 * Point device extension for BAaPhpStarDevice that names the folder and proxy extension types used
 * for its points, so points added under it get star folders and BAaPhpStarProxyExt extensions.
 */
package com.tridium.aaphp.point;

import com.tridium.aaphp.BAaPhpStarDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 Use the BAaPhpStarPointDeviceExt to add BAaPhpStarProxyPoints
 under BAaPhpStarDevices.
*/
public class BAaPhpStarPointDeviceExt
    extends BAaPhpPointDeviceExt
{
/////////////////////////////////////////////////////////////////
// BBasicPointDeviceExt abstracts
/////////////////////////////////////////////////////////////////
public Type getDeviceType()
{
  return BAaPhpStarDevice.TYPE;
}

public Type getPointFolderType()
{
  return BAaPhpStarPointFolder.TYPE;
}

public Type getProxyExtType()
{
  // BAaPhpSetDateAction and BAaPhpSetTimeAction accept only points whose proxy extension is this
  // type.
  return BAaPhpStarProxyExt.TYPE;
}
///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpStarPointDeviceExt.class);
}
