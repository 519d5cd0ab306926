// Stand-in for the Niagara framework (javax.baja.sys.BAction): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A dynamic action: added to a component as the value of a dynamic property,
 * it appears among the component's actions and invoking it calls invoke(owner, arg).
 */
public abstract class BAction
  extends BStruct
{
  public Type getParameterType()
  {
    BValue d = getParameterDefault();
    return d == null ? null : d.getType();
  }

  public BValue getParameterDefault()
  {
    return null;
  }

  public Type getReturnType()
  {
    return null;
  }

  public BFacets getFacets()
  {
    return BFacets.NULL;
  }

  public abstract BValue invoke(BComponent owner, BValue arg);

  public static final Type TYPE = Sys.loadType(BAction.class);
}
