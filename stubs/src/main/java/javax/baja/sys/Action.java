// Stand-in for the Niagara framework (javax.baja.sys.Action): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.lang.reflect.Method;

/**
 * A slot that can be invoked; BComponent.invoke calls the public method do[Name].
 */
public class Action
  extends Slot
{
  Action(int flags, BValue parameterDefault, BFacets facets)
  {
    super(flags, facets);
    this.parameterDefault = parameterDefault;
  }

  public boolean isAction() { return true; }

  /** The type of the argument, or null for none. */
  public Type getParameterType()
  {
    return parameterDefault == null ? null : parameterDefault.getType();
  }

  public BValue getParameterDefault()
  {
    return parameterDefault;
  }

  /** The type of the result (from the do method's declared return type), or null for void. */
  public Type getReturnType()
  {
    if (declaringType == null) return null;
    Method m = BComponent.findActionMethod(declaringType.getTypeClass(), name);
    if (m == null) return null;
    Class<?> r = m.getReturnType();
    if (r == void.class || !BObject.class.isAssignableFrom(r)) return null;
    return Sys.loadType(r);
  }

  BValue parameterDefault;
}
