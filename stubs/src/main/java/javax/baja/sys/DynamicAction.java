// Stand-in for the Niagara framework (dynamic actions of javax.baja.sys.BComponent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * The Action view of a dynamic property whose value is a BAction.
 */
final class DynamicAction
  extends Action
{
  DynamicAction(BComponent owner, Property property)
  {
    super(0, null, null);
    this.owner = owner;
    this.property = property;
  }

  BAction getBAction()
  {
    return (BAction)owner.get(property);
  }

  public String getName()
  {
    return property.getName();
  }

  public String toString()
  {
    return getName();
  }

  public boolean isFrozen() { return false; }

  public Type getParameterType()
  {
    return getBAction().getParameterType();
  }

  public BValue getParameterDefault()
  {
    return getBAction().getParameterDefault();
  }

  public Type getReturnType()
  {
    return getBAction().getReturnType();
  }

  public BFacets getFacets()
  {
    BFacets f = getBAction().getFacets();
    return f == null ? BFacets.NULL : f;
  }

  public int getDefaultFlags()
  {
    return flags();
  }

  int flags()
  {
    return owner.getFlags(property);
  }

  void setFlags(int f)
  {
    owner.setFlags(property, f);
  }

  final BComponent owner;
  final Property property;
}
