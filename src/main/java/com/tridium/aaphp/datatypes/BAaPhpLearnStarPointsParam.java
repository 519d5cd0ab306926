/*
 * Holds the address ranges and point types that bound a star-points search. Each level (sub unit,
 * card, channel, sub channel) has a from and a to property, both defaulting to 0. The type filter
 * defaults to ai, ao, bi and bo. toString summarizes the ranges and types on one line.
 */
package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpLearnStarPointsParam defines the search parameters for the 
 * BAaPhpLearnStarPointsJob.
 * 
 */
public class BAaPhpLearnStarPointsParam
  extends BComponent
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  
  public static final Property fromSubUnit = newProperty(0, 0, BFacets.makeInt(null, 0, 31, 10));
  /**
   * The facets limit sub units to 0 through 31, shown in decimal.
   */
  public int getFromSubUnit() { return getInt(fromSubUnit); }
  public void setFromSubUnit(int v) { setInt(fromSubUnit, v, null); }
  
  public static final Property toSubUnit = newProperty(0, 0, BFacets.makeInt(null, 0, 31, 10));
  public int getToSubUnit() { return getInt(toSubUnit); }
  public void setToSubUnit(int v) { setInt(toSubUnit, v, null); }
  
  /**
   * The facets limit cards to 0 through 255.
   */
  public static final Property fromCard = newProperty(0, 0, BFacets.makeInt(null, 0, 255, 10));
  public int getFromCard() { return getInt(fromCard); }
  public void setFromCard(int v) { setInt(fromCard, v, null); }
  
  public static final Property toCard = newProperty(0, 0, BFacets.makeInt(null, 0, 255, 10));
  public int getToCard() { return getInt(toCard); }
  public void setToCard(int v) { setInt(toCard, v, null); }
  
  /**
   * The channel range is 0 to 0xff (255), shown in decimal.
   */
  public static final Property fromChannel = newProperty(0, 0, BFacets.makeInt(null, 0, 0xff, 10));
  public int getFromChannel() { return getInt(fromChannel); }
  public void setFromChannel(int v) { setInt(fromChannel, v, null); }
  
  public static final Property toChannel = newProperty(0, 0, BFacets.makeInt(null, 0, 0xff, 10));
  public int getToChannel() { return getInt(toChannel); }
  public void setToChannel(int v) { setInt(toChannel, v, null); }
  
  /**
   * The sub-channel facets allow only 0 to 0xf (15) and use radix 16 for display.
   */
  public static final Property fromSubChannel = newProperty(0, 0, BFacets.makeInt(null, 0, 0xf, 16));
  public int getFromSubChannel() { return getInt(fromSubChannel); }
  public void setFromSubChannel(int v) { setInt(fromSubChannel, v, null); }
  
  public static final Property toSubChannel = newProperty(0, 0, BFacets.makeInt(null, 0, 0xf, 16));
  public int getToSubChannel() { return getInt(toSubChannel); }
  public void setToSubChannel(int v) { setInt(toSubChannel, v, null); }
  
  /**
   * The filter constructor adds all four types to enumValues and sets enumType to the first, ai.
   * Because the list is non-empty, the filter's toString lists the four types instead of "No
   * Selection".
   */
  public static final Property fundamentalTypes = 
    newProperty(0, 
                new BAaPhpEnumFilter(
                  new BAaPhpDataTypesEnum[] { BAaPhpDataTypesEnum.ai, 
                                              BAaPhpDataTypesEnum.ao,
                                              BAaPhpDataTypesEnum.bi,
                                              BAaPhpDataTypesEnum.bo
                                            }), null);
  public BAaPhpEnumFilter getFundamentalTypes() { return (BAaPhpEnumFilter)get(fundamentalTypes); }
  public void setFundamentalTypes(BAaPhpEnumFilter v) { set(fundamentalTypes, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpLearnStarPointsParam.class);

////////////////////////////////////////////////////////////////
// BComponent Overrides
////////////////////////////////////////////////////////////////
  
  public String toString(Context cx) {
    // The sub-channel range is left out of this summary. With sub units 0-3, cards 1-2, channels
    // 0-7 and an empty type list, it gives "Sub Units 0-3, Cards 1-2, Channels 0-7, Types No
    // Selection".
    return 
      "Sub Units " + getFromSubUnit() + "-" + getToSubUnit() + ", " +
      "Cards " + getFromCard() + "-" + getToCard() + ", " +
      "Channels " + getFromChannel() + "-" + getToChannel() + ", " +
      "Types " + getFundamentalTypes().toString(null);
  }
}
