/*
 * Wraps a raw ORD string as a BAaPhpOrd: the raw property holds the text, defaulting to "aaphp:|",
 * and both getAaPhpOrd and toString return it unchanged.
 */
package com.tridium.aaphp.datatypes;

import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpDefaultOrd is the default interpretation of ORD attribute when 
 * no other type of ORD matches.
 *
 */
public class BAaPhpDefaultOrd
  extends BAaPhpOrd
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  
  public static final Property raw = newProperty(0, "aaphp:|", null);
  public String getRaw() { return getString(raw); }
  public void setRaw(String v) { setString(raw, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpDefaultOrd.class);


////////////////////////////////////////////////////////////////
// Static
////////////////////////////////////////////////////////////////

  public final static BAaPhpDefaultOrd make(String raw)
  {
    // Builds a new instance each time and stores the given text. For example, make("aaphp:|a")
    // gives getAaPhpOrd() == "aaphp:|a".
    BAaPhpDefaultOrd ord = new BAaPhpDefaultOrd();
    ord.setRaw(raw);

    return ord;
  }

////////////////////////////////////////////////////////////////
// ToString
////////////////////////////////////////////////////////////////
  
  public String toString(Context cx)
  {
    // The context is ignored, so the displayed text always matches the ORD value.
    return getAaPhpOrd();
  }

////////////////////////////////////////////////////////////////
// BAaPhpOrd
////////////////////////////////////////////////////////////////
  
  public String getAaPhpOrd()
  {
    // The subclass defines its ORD entirely by the stored raw string, with no parsing or
    // validation.
    return getRaw();
  }
}
