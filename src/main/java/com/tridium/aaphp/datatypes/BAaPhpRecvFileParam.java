package com.tridium.aaphp.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Structure for file transfer operations.
 */
public class BAaPhpRecvFileParam extends BStruct
{
////////////////////////////////////////////////////////////////
// Property "source"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>source</code> property.
   */
  public static final Property source = newProperty(0, "", BFacets.make("fieldEditor", "aaphp:AaPhpFileOrdEditor"));

  /**
   * Get the <code>source</code> property.
   */
  public String getSource() { return getString(source); }

  /**
   * Set the <code>source</code> property.
   */
  public void setSource(String v) { setString(source, v, null); }

////////////////////////////////////////////////////////////////
// Property "destination"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>destination</code> property.
   */
  public static final Property destination = newProperty(0, BOrd.NULL,
      BFacets.make(BFacets.make("allowLocalAccess",BBoolean.TRUE),
                   BFacets.make("save",BBoolean.TRUE)));

  /**
   * Get the <code>destination</code> property.
   */
  public BOrd getDestination() { return (BOrd)get(destination); }

  /**
   * Set the <code>destination</code> property.
   */
  public void setDestination(BOrd v) { set(destination, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The {@link Type} assigned to this {@code Object}.
   */
  public Type getType()
    {
      return TYPE;
    }

  /** The Type of this Object */
  public static final Type TYPE = Sys.loadType(BAaPhpRecvFileParam.class);

////////////////////////////////////////////////////////////////
// String
////////////////////////////////////////////////////////////////

  /**
   * Return a string representation of this object.
   */
  public String toString(Context cx)
  {
    // On the receive side, source is a plain string picked with the AaPhp file ord editor, and
    // destination is a local ord with allowLocalAccess and save facets. The send param has these
    // types the other way round, and both print in the same "source=... dest=..." form.
    return "source=" + getSource() + " dest=" + getDestination();
  }

}
