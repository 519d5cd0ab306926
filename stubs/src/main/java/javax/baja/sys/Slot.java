// Stand-in for the Niagara framework (javax.baja.sys.Slot): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A named member of a complex: a property, an action or a topic.
 * Frozen slots are declared as static fields and named after their field
 * when Sys.loadType reflects over the declaring class.
 */
public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.defaultFlags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public String getName()
  {
    return name;
  }

  public String getDisplayName(Context cx)
  {
    return name;
  }

  /** The flags a new instance starts with (instances may change theirs). */
  public int getDefaultFlags()
  {
    return defaultFlags;
  }

  /** The slot's declared facets. */
  public BFacets getFacets()
  {
    return facets;
  }

  public boolean isFrozen() { return true; }

  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public boolean isTopic() { return false; }

  public String toString()
  {
    return name;
  }

  String name;
  int defaultFlags;
  BFacets facets;
  Type declaringType;
  int index = -1;
}
