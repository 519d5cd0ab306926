package com.tridium.aaphp.datatypes;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAaPhpLearnDevicesParameter
  extends BStruct
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  
  public static final Property sendWhoAreYou = newProperty(0, BBoolean.TRUE, null);
  /**
   * Sending who-are-you defaults to true.
   */
  public boolean getSendWhoAreYou() { return getBoolean(sendWhoAreYou); }
  public void setSendWhoAreYou(boolean b) { setBoolean(sendWhoAreYou, b, null); }
  
  //Start looking for units at this unit number
  public static final Property from = newProperty(0, 0, BFacets.makeInt(null, 0, 0x1F, 10));
  /**
   * Facets limit both ends to 0 through 0x1F. The defaults from 0 to 31 cover the whole range.
   */
  public int getFrom() { return getInt(from); }
  public void setFrom(int v) { setInt(from, v, null); }
  
  //Stop looking for units at this unit number
  public static final Property to = newProperty(0, 0x1F, BFacets.makeInt(null, 0, 0x1F, 10));
  public int getTo() { return getInt(to); }
  /**
   * Nothing here checks that from is not above to.
   */
  public void setTo(int v) { setInt(to, v, null); }
  
  //If padding is need between transmit and receive, you can insert the value here.
  public static final Property timeout = newProperty(0, BRelTime.makeSeconds(1), null);
  /**
   * The timeout defaults to one second.
   */
  public BRelTime getTimeout() { return (BRelTime)get(timeout); }
  public void setTimeout(BRelTime v) { set(timeout, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpLearnDevicesParameter.class);
}
