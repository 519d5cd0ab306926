// Stand-in for the Niagara framework (javax.baja.sys.BAbstractService): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * Base of station services, found with Sys.getService(Type).
 */
public abstract class BAbstractService
  extends BComponent
{
  /** The types this service answers for (its own by default). */
  public Type[] getServiceTypes()
  {
    return new Type[] { getType() };
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractService.class);
}
