// Stand-in for the Niagara framework (javax.baja.control.BNumericWritable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDouble;
import javax.baja.sys.Action;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A writable numeric point: out is the first of its inputs that is not
 * null; a change of it is written through the proxy.
 */
public class BNumericWritable
  extends BNumericPoint
  implements BIWritablePoint
{
  public static final Property fallback = newProperty(0, new BStatusNumeric(0d, BStatus.nullStatus), null);

  /** Set the fallback. */
  public static final Action set = newAction(Flags.OPERATOR, BDouble.DEFAULT, null);
  public void doSet(BDouble v) { set(fallback, new BStatusNumeric(v.getDouble(), BStatus.ok), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);

  private static final Property[] INPUTS = { fallback };

  protected Property[] getInputs()
  {
    return INPUTS;
  }
}
