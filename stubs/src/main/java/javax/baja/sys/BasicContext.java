// Stand-in for the Niagara framework (javax.baja.sys.BasicContext): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A plain Context with facets.
 */
public class BasicContext
  implements Context
{
  public BasicContext()
  {
    this(BFacets.NULL);
  }

  public BasicContext(BFacets facets)
  {
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public BFacets getFacets()
  {
    return facets;
  }

  private final BFacets facets;
}
