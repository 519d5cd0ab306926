package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.point.BAaPhpStarProxyExt;
import com.tridium.aaphp.util.AaPhpTextUtil;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * <b>Description</b>     :  AaPhpStarAttribute is a representation of a single point <br>
 * in the AaPhp protocol.  It contains all of the information<br>
 * necessary to uniquely identify a point in the Aph address.<br>
 */

public class BAaPhpStarAttribute extends BAaPhpOrd
  {

  /**
   * Sub Unit (Air Handler, FCU, Chiller, etc..)  <br>
   */
  public static final Property subUnit = newProperty(0, 0, BFacets.makeInt(0, 255));

  public int getSubUnit()
  {
    return getInt(subUnit);
  }

  public void setSubUnit(int value)
  {
    setInt(subUnit, value, null);
  }

  /**
   * Card Address<br>
   */
  public static final Property card = newProperty(0, 0, BFacets.makeInt(0, 255));

  public int getCard()
  {
    return getInt(card);
  }

  public void setCard(int value)
  {
    setInt(card, value, null);
  }

  /**
   * Channel Address<br>
   */
  public static final Property channel = newProperty(0, 0, BFacets.makeInt(0, 255));

  public int getChannel()
  {
    return getInt(channel);
  }

  public void setChannel(int value)
  {
    setInt(channel, value, null);
  }

  /**
   * Sub Channel (-1 indicates no Sub Channel data is used) <br>
   */
  public static final Property subChannel = newProperty(0, -1, BFacets.makeInt(-1, 15));

  public int getSubChannel()
  {
    return getInt(subChannel);
  }

  public void setSubChannel(int value)
  {
    setInt(subChannel, value, null);
  }

  /**
   * The fundamental data type of the point based on the numeric data type <br>
   */
  public static final Property fundamentalType = newProperty(0, BAaPhpDataTypesEnum.sy, null);

  public BAaPhpDataTypesEnum getFundamentalType()
  {
    return (BAaPhpDataTypesEnum)get(fundamentalType);
  }

  public void setFundamentalType(BAaPhpDataTypesEnum value)
  {
    set(fundamentalType, value, null);
  }

  /**
   * The Aph attribute to be read. <br>
   */
  public static final Property attr = newProperty(0, "CV", null);

  public String getAttr()
  {
    return getString(attr);
  }

  public void setAttr(String value)
  {
    setString(attr, value, null);
  }

  /**
   * discoverValue <br>
   */
  public static final Property discoverValue = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

  public String getDiscoverValue()
  {
    return getString(discoverValue);
  }

  public void setDiscoverValue(String value)
  {
    setString(discoverValue, value, null);
  }

  /**
   * Bit flags describing how the point's numeric data is encoded.<br>
   */
  public static final Property numericEncodingType = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.EXECUTE_ON_CHANGE, 0, BFacets.makeInt(null, 0, 255, 16));

  public int getNumericEncodingType()
  {
    return getInt(numericEncodingType);
  }

  public void setNumericEncodingType(int value)
  {
    setInt(numericEncodingType, value, null);
  }

  /**
   * This is the value in hex to parse to for subsequent discovers<br>
   */
  public static final Property rawDataHex = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN | Flags.EXECUTE_ON_CHANGE, 0L, BFacets.make(new String[] { BFacets.MIN, BFacets.MAX, BFacets.RADIX },
    new BObject[] { BLong.make(0L), BLong.make(0xffffffffL), BInteger.make(16) }));

  public long getRawDataHex()
  {
    return getLong(rawDataHex);
  }

  public void setRawDataHex(long value)
  {
    setLong(rawDataHex, value, null);
  }

//////////////////////////////////////////////////////////////////////////
// Default Constructor
//////////////////////////////////////////////////////////////////////////

  public BAaPhpStarAttribute()
  {
  }

////////////////////////////////////////////////////////////////
// BComponent
////////////////////////////////////////////////////////////////

  /**
   * Return this component's type.
   */
  public Type getType()
  {
    return TYPE;
  }

  /**
   * Called after a property's value has been modified.  While running, a
   * change of the encoding type makes the parent proxy re-check its actions,
   * and a change of the address or attr forces a read.
   */
  public void changed(Property property, Context cx)
  {
    // The superclass runs first. Nothing below runs while the component is not running.
    super.changed(property, cx);

    // ignore changes while not running
    if (!isRunning()) return;

    // The parent must be a BAaPhpStarProxyExt; any other parent type throws ClassCastException
    // here. A null parent is skipped.
    BAaPhpStarProxyExt proxy = (BAaPhpStarProxyExt)getParent();

    if (proxy != null)
    {
      // An encoding type change makes the proxy re-check its time, date and CV override actions,
      // but does not force a read.
      if (property == numericEncodingType)
      {
         proxy.checkTimeAction();
      proxy.checkDateAction();
         proxy.checkCvOverrideAction();
      }
      // Any change to the address or attr forces a read. Changes to discoverValue,
      // numericEncodingType or rawDataHex do not.
      if (property == subUnit || property == fundamentalType || property == card ||
      property == channel || property == subChannel || property == attr)
      proxy.forceRead();
    }
  }

/**
 * Two BAaPhpStarAttributes are equivalent when their subunit, fundamental type.
 * card, channel and subChannel values are the same and their attr values are
 * the same or one of the attrs is "CV" and the other is empty.
 * @param obj The BAaPhpStarAttribute to be compared
 * @return true if equivalent, false otherwise
 */
public synchronized boolean equivalent(final Object obj)
  {
  if(obj instanceof BAaPhpStarAttribute)
    {
  final BAaPhpStarAttribute otherAttr=(BAaPhpStarAttribute)obj;
  // Attr matching is case sensitive except for the CV/empty pair. "cv" and "CV" are not
  // equivalent, but " " and "cv" are, because blank is judged after trim.
  boolean equiv=false;
  // Sub Unit, fundamental type, card, channel and sub channel must match
  // The attrs must be equal, or one must be CV and the other empty
  if(otherAttr.getSubUnit()==getSubUnit()&&
     otherAttr.getFundamentalType()==getFundamentalType()&&
     otherAttr.getCard()==getCard()&&
     otherAttr.getChannel()==getChannel()&&
     otherAttr.getSubChannel()==getSubChannel()&&
     (otherAttr.getAttr().equals(getAttr())|| // attrs are the same
      (otherAttr.getAttr().trim().length()==0 && // other is empty, this is CV
       getAttr().equalsIgnoreCase("CV"))||
      (otherAttr.getAttr().equalsIgnoreCase("CV") && // other is CV, this is empty
       getAttr().trim().length()==0)))
    equiv=true;
  return(equiv);
    }
  // Objects that are not star attributes fall back to the superclass test.
  return super.equivalent(obj);
  }

/**
 * returns a string containing all of the class fields and their values.
 * @return a String containing the values of each field and its value.
 */
public String toString(Context cx)
  {
  StringBuffer sbuf=new StringBuffer();
  sbuf.append("Type ").append(getFundamentalType()).append(", ");
  sbuf.append("Sub Unit ").append(AaPhpTextUtil.byteToHexString(getSubUnit())).append(", ");
  sbuf.append("Card ").append(AaPhpTextUtil.byteToHexString(getCard())).append(", ");
  sbuf.append("Channel ").append(AaPhpTextUtil.byteToHexString(getChannel())).append(", ");
  sbuf.append("SubChannel = ").append(AaPhpTextUtil.byteToHexString(getSubChannel())).append(", ");
  sbuf.append("AaPhAttr=").append(getAttr());
  sbuf.append(", Value=").append(getDiscoverValue());
  return(sbuf.toString());
  }

  public String getAaPhpOrd()
    {
    StringBuffer aaphpOrd = new StringBuffer();
    aaphpOrd.append(PRESET_AAPHP_ORD);
    aaphpOrd.append(AaPhpTextUtil.byteToHexString(getSubUnit()));
    int sc = getSubChannel();
    // When a sub channel is set, only the low hex digit of sub channel and of the type ordinal is
    // kept, so a type ordinal above 15 loses its high digit. Sub channel is at most 15 by its
    // facet. Example: subUnit 0x12, subChannel 3, ordinal 5, card 0x20, channel 0x07, attr "CV"
    // gives "aaphp:|channel:12352007|attr:CV".
    if(sc >= 0) // sub channel and type share one byte, one hex digit each
      {
      aaphpOrd.append(AaPhpTextUtil.byteToHexString(getSubChannel()).charAt(1));
      aaphpOrd.append(AaPhpTextUtil.byteToHexString(getFundamentalType().getOrdinal()).charAt(1));
      }
    else
      {
      // With no sub channel (-1), the whole type ordinal takes the byte. Either way the address
      // has four byte positions.
      aaphpOrd.append(AaPhpTextUtil.byteToHexString(getFundamentalType().getOrdinal()));  
      }
    aaphpOrd.append(AaPhpTextUtil.byteToHexString(getCard()));
    aaphpOrd.append(AaPhpTextUtil.byteToHexString(getChannel()));
    aaphpOrd.append("|");
    aaphpOrd.append("attr");
    aaphpOrd.append(":");
    // The attr is padded and cut to a width of 2.
    aaphpOrd.append(AaPhpTextUtil.truncate(AaPhpTextUtil.padLeft(getAttr(),2), 2));
    return aaphpOrd.toString();
    }

////////////////////////////////////////////////////////////////
// Attribute Constants
////////////////////////////////////////////////////////////////
static final String COLON_PIPE = ":|";
static final String PRESET_AAPHP_ORD = "aaphp:|channel:";
////////////////////////////////////////////////////////////////
// TYPE
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BAaPhpStarAttribute.class);

  }
