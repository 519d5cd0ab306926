// Stand-in for Niagara Workbench: text to values for the console and dialogs (no Tridium class of this
// name); written from what the aaphp module's dialogs need, not Tridium's code.
package com.tridium.workbench;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/**
 * Typed text to values, and values to text.
 */
public final class WbText
{
  /** A value of current's type decoded from text (a simple's string form). */
  public static BValue decode(BValue current, String text)
    throws Exception
  {
    if (current instanceof BString || current == null) return BString.make(text);
    if (current instanceof BBoolean) return BBoolean.make(text.equalsIgnoreCase("true") || text.equals("1") || text.equalsIgnoreCase("yes"));
    if (current instanceof BOrd) return BOrd.make(text);
    if (current instanceof BSimple) return (BValue)((BSimple)current).decodeFromString(text);
    throw new IllegalArgumentException("cannot set a " + current.getType() + " from text");
  }

  /** The text of a value: its own toString, else (a complex without one) its properties in braces. */
  public static String text(BObject v)
  {
    if (v == null) return "null";
    if (v instanceof BComplex && !hasOwnToString(v))
    {
      BComplex c = (BComplex)v;
      StringBuilder sb = new StringBuilder("{");
      Property[] ps = c.getPropertiesArray();
      for (int i = 0; i < ps.length; ++i)
      {
        if (i > 0) sb.append(' ');
        sb.append(ps[i].getName()).append('=').append(text(c.get(ps[i])));
      }
      return sb.append('}').toString();
    }
    return v.toString(null);
  }

  /** True if v's class (below the framework's base classes) defines toString(Context). */
  private static boolean hasOwnToString(BObject v)
  {
    try
    {
      Class<?> d = v.getClass().getMethod("toString", Context.class).getDeclaringClass();
      return d != BComplex.class && d != BComponent.class && d != BStruct.class && d != BValue.class && d != BObject.class;
    }
    catch (NoSuchMethodException e)
    {
      return false;
    }
  }

  private WbText() {}
}
