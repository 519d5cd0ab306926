// Stand-in for the Niagara framework (javax.baja.sys.BNumber): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * Base of the number simples.
 */
public abstract class BNumber
  extends BSimple
  implements BINumeric
{
  public abstract int getInt();
  public abstract long getLong();
  public abstract double getDouble();

  public double getNumeric()
  {
    return getDouble();
  }

  public static final Type TYPE = Sys.loadType(BNumber.class);
}
