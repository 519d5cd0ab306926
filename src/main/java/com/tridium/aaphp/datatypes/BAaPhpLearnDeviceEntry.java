/*
 * Holds one learned device as a unit address and a name. The two-argument constructor sets both
 * through their setters, and the no-argument one keeps the defaults of address 0 and name
 * "Device00".
 */
package com.tridium.aaphp.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This contains the response from a one Network Layer Response message.
 * 
 */
public class BAaPhpLearnDeviceEntry
  extends BComponent
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  
  //This is the unit address returned by the Network Layer Response message
  public static final Property unitNumberAddress = newProperty(0, 0, BFacets.makeInt(null, 0, 0x1f, 10));
  /**
   * The facets give a range of 0 to 0x1f, that is 0 to 31, shown in radix 10.
   */
  public int getUnitNumberAddress() { return getInt(unitNumberAddress); }
  public void setUnitNumberAddress(int v) { setInt(unitNumberAddress, v, null); }
  
  /**
   * This default name is what an entry built with the no-argument constructor keeps.
   */
  public static final Property deviceName = newProperty(0, "Device00", null);
  public String getDeviceName() { return getString(deviceName); }
  public void setDeviceName(String v) { setString(deviceName, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpLearnDeviceEntry.class);

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////
  
  public BAaPhpLearnDeviceEntry(int unitNumberAddress, String deviceName) {
    // Values go through the property setters, just as any later edit would.
    setUnitNumberAddress(unitNumberAddress);
    setDeviceName(deviceName);
  }
  
  /**
   * Leaves both properties at their declared defaults.
   */
  public BAaPhpLearnDeviceEntry() {}
}
