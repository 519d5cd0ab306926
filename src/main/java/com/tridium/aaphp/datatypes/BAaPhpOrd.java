package com.tridium.aaphp.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpOrd is the base class for all instances of ORD available to the AaPhp driver
 *
 */
public abstract class BAaPhpOrd
  extends BComponent
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpOrd.class);

  /**
   * This returns the ord text used by the driver. BAaPhpDefaultOrd returns its raw string.
   */
  public abstract String getAaPhpOrd();
}
