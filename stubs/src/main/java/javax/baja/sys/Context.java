// Stand-in for the Niagara framework (javax.baja.sys.Context): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * Extra information passed along with gets, sets and invokes.
 */
public interface Context
{
  BFacets getFacets();
}
