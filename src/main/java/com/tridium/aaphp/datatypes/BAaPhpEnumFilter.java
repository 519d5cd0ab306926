package com.tridium.aaphp.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpEnumFilter is used to restrict enumerate values.
 *
 *
 */
public class BAaPhpEnumFilter
  extends BComponent
{
////////////////////////////////////////////////////////////////
//Properties
////////////////////////////////////////////////////////////////

  public static final Property enumType = newProperty(0, BDynamicEnum.DEFAULT, null);
  /**
   * @return the enum type class. 
   */
  public BEnum getEnumType() { return (BEnum)get(enumType); }

  /**
   * Set the enum type class.
   */
  public void setEnumType(BEnum v) { set(enumType, v, null); }

  /**
   * <p>
   * Only enum values contained in this property will be enabled to the user.  If this property 
   * is empty, all enum keys listed in the enum type class will be enabled to the user.  Setting
   * the BEnum type class requires you to reset values contained in this property.  This property
   * is designed to contain a list of dynamic enums.
   * </p>
   */
  public static final Property enumValues = newProperty(0, new BVector(), null);
  
  /**
   * Gets the enumValues property.
   * @see com.tridium.aaphp.datatypes.BAaPhpEnumFilter#enumValues
   */
  public BVector getEnumValues() { return (BVector)get(enumValues); }
  
  /**
   * Sets the enumValues property.
   * @see com.tridium.aaphp.datatypes.BAaPhpEnumFilter#enumValues
   */
  public void setEnumValues(BVector v) { set(enumValues, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpEnumFilter.class);

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
/**
 * Constructor with initial enum type
 */
  public BAaPhpEnumFilter(BEnum initialEnum) {
    // Only the type is set. enumValues stays empty, which by its own comment enables every key of
    // the type.
    setEnumType(initialEnum);
  }
  
  /**
   * Each given enum is added to enumValues, and the first one becomes the enum type.
   */
  public BAaPhpEnumFilter(BEnum[] enums) {
    BVector enumValues = getEnumValues();
    for(int i = 0; i < enums.length; i++) {
      enumValues.add("e?", enums[i]);
    }
    // enums[0] is read after the loop, so an empty array throws ArrayIndexOutOfBoundsException.
    setEnumType(enums[0]);
  }
  
  public BAaPhpEnumFilter() {}
////////////////////////////////////////////////////////////////
//BComponent Overrides
////////////////////////////////////////////////////////////////
  
  public String toString(Context cx) {
    StringBuffer sbuf = new StringBuffer();
    // Only BEnum children are listed. Any other child of the vector is left out.
    BEnum[] enums = getEnumValues().getChildren(BEnum.class);
    if(enums.length > 0) {
      for(int i = 0; i < enums.length; i++) {
        sbuf.append(enums[i]);
        // A comma separates the entries. Example: three enums give "a,b,c" with no trailing comma.
        if((i + 1) < enums.length) {
          sbuf.append(',');
        }
      }
    }
    else {
      // An empty enumValues shows this text instead of an empty string.
      sbuf.append("No Selection");
    }
    return sbuf.toString();
  }
  
}
