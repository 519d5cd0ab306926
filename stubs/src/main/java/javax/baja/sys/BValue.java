// Stand-in for the Niagara framework (javax.baja.sys.BValue): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A value that can be stored in a property.
 */
public abstract class BValue
  extends BObject
{
  /** A copy: simples are immutable and return themselves. */
  public BValue newCopy()
  {
    return newCopy(false);
  }

  public abstract BValue newCopy(boolean exact);

  public static final Type TYPE = Sys.loadType(BValue.class);
}
