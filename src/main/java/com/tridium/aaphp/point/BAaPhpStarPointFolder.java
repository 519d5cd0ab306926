package com.tridium.aaphp.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 Use the BAaPhpStarPointFolder to group points under 
 the BAaPhpStarPointDeviceExt.
*/
public class BAaPhpStarPointFolder
    extends BAaPhpPointFolder
{
///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  /**
   * BAaPhpStarPointDeviceExt returns this type as its point folder type.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpStarPointFolder.class);
}
