package com.tridium.aaphp.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Attribute embedded within AaPhpPoint.  It is a capture of a given object/property
 * representing one specific scrape, subscribe with a priority argument, or write.
 *
 */
public class BAaPhpAttribute
  extends BComponent
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  //The ord value for getting AaPhp attributes
  public static final Property aaPhpOrd = newProperty(Flags.READONLY, "", null);
  /**
   * The ord is flagged READONLY, so it is set from code rather than edited by users.
   */
  public String getAaPhpOrd() { return getString(aaPhpOrd); }
  public void setAaPhpOrd(String v) { setString(aaPhpOrd, v, null); }

  //Type of the numeric value represented by a PP or a DP
  public static final Property numericEncodingType = newProperty(0, 0xff, BFacets.makeInt(null, 0, 0xff, 16));
  /**
   * Its facets limit the encoding type to 0 through 0xff. It defaults to 0xff.
   */
  public int getNumericEncodingType() { return getInt(numericEncodingType); }
  public void setNumericEncodingType(int v) { setInt(numericEncodingType, v, null); }
  
  //Raw values from AaPhp.
  public static final Property rawDataHex = newProperty(0, 0L, null);
  public long getRawDataHex() { return getLong(rawDataHex); }
  /**
   * The raw value is held as a long and defaults to 0.
   */
  public void setRawDataHex(long v) { setLong(rawDataHex, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpAttribute.class);
}
