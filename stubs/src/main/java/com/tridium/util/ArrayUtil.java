// Stand-in for the Niagara framework (com.tridium.util.ArrayUtil): written from what the aaphp module calls, not Tridium's code.
package com.tridium.util;

/**
 * Array helpers.
 */
public final class ArrayUtil
{
  /** A new array of the same component type with item appended. */
  public static Object[] addOne(Object[] array, Object item)
  {
    Object[] r = (Object[])java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), array.length + 1);
    System.arraycopy(array, 0, r, 0, array.length);
    r[array.length] = item;
    return r;
  }

  private ArrayUtil() {}
}
