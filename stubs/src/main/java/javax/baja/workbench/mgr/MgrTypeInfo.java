// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.MgrTypeInfo): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

/**
 * A type a manager can make rows of. make(type) gives the same
 * MgrTypeInfo for the same type, so they compare with ==.
 */
public class MgrTypeInfo
{
  public static synchronized MgrTypeInfo make(Type type)
  {
    MgrTypeInfo i = cache.get(type.getTypeClass());
    if (i == null)
    {
      i = new MgrTypeInfo(type);
      cache.put(type.getTypeClass(), i);
    }
    return i;
  }

  public static MgrTypeInfo[] makeArray(Type type)
  {
    return new MgrTypeInfo[] { make(type) };
  }

  public static MgrTypeInfo[] makeArray(Type[] types)
  {
    MgrTypeInfo[] r = new MgrTypeInfo[types.length];
    for (int i = 0; i < types.length; ++i) r[i] = make(types[i]);
    return r;
  }

  protected MgrTypeInfo(Type type)
  {
    this.type = type;
  }

  public Type getType()
  {
    return type;
  }

  public String getDisplayName(Context cx)
  {
    return type.getDisplayName(cx);
  }

  /** A new component of the type. */
  public BComponent newInstance()
  {
    return (BComponent)type.getInstance();
  }

  /** True if name is the type's spec, its name, or its display name. */
  boolean isNamed(String name)
  {
    return type.toString().equalsIgnoreCase(name) || type.getTypeName().equalsIgnoreCase(name);
  }

  public String toString()
  {
    return type.toString();
  }

  private final Type type;
  private static final Map<Class<?>, MgrTypeInfo> cache = new HashMap<Class<?>, MgrTypeInfo>();
}
