// Stand-in for the Niagara framework (javax.baja.sys.BStruct): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A complex value of properties; its changes are reported to the component
 * that holds it, as a change of the struct's own property there.
 */
public abstract class BStruct
  extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);
}
