// Stand-in for the Niagara framework (dynamic properties of javax.baja.sys.BComplex): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A property added to one instance; it carries its own value, flags and facets.
 */
final class DynamicProperty
  extends Property
{
  DynamicProperty(String name, BValue value, int flags, BFacets facets)
  {
    super(flags, value, facets);
    this.name = name;
    this.value = value;
    this.flags = flags;
  }

  public boolean isFrozen() { return false; }

  public Type getType()
  {
    BValue v = value;
    return v == null ? BValue.TYPE : v.getType();
  }

  volatile BValue value;
  int flags;
  volatile BComplex owner;
}
