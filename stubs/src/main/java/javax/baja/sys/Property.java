// Stand-in for the Niagara framework (javax.baja.sys.Property): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A slot holding a value.
 */
public class Property
  extends Slot
{
  Property(int flags, BValue defaultValue, BFacets facets)
  {
    super(flags, facets);
    this.defaultValue = defaultValue;
  }

  public boolean isProperty() { return true; }

  public BValue getDefaultValue()
  {
    return defaultValue;
  }

  /** The type of the default value. */
  public Type getType()
  {
    return defaultValue == null ? BValue.TYPE : defaultValue.getType();
  }

  BValue defaultValue;
}
