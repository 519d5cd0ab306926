// Stand-in for the Niagara framework (javax.baja.naming.OrdQuery): written from what the aaphp module calls, not Tridium's code.
package javax.baja.naming;

/**
 * One "scheme:body" part of an ord.
 */
public interface OrdQuery
{
  String getScheme();

  String getBody();
}
