// Stand-in for the Niagara framework (javax.baja.util.Array): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A growable list that trims to an array of its element class.
 */
public class Array
{
  public Array(Class<?> elementClass)
  {
    this.cls = elementClass;
  }

  public void add(Object o)
  {
    if (o != null && !cls.isInstance(o)) throw new ClassCastException(o.getClass() + " is not " + cls);
    list.add(o);
  }

  public Object get(int i)
  {
    return list.get(i);
  }

  public int size()
  {
    return list.size();
  }

  public boolean isEmpty()
  {
    return list.isEmpty();
  }

  public void clear()
  {
    list.clear();
  }

  /** A new array (of the element class) holding the elements. */
  public Object trim()
  {
    Object a = java.lang.reflect.Array.newInstance(cls, list.size());
    for (int i = 0; i < list.size(); ++i) java.lang.reflect.Array.set(a, i, list.get(i));
    return a;
  }

  private final Class<?> cls;
  private final List<Object> list = new ArrayList<Object>();
}
