// Stand-in for the Niagara framework (javax.baja.control.BStringWritable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.BString;
import javax.baja.sys.Action;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A writable string point: out is the first of its inputs that is not
 * null; a change of it is written through the proxy.
 */
public class BStringWritable
  extends BStringPoint
  implements BIWritablePoint
{
  public static final Property fallback = newProperty(0, new BStatusString("", BStatus.nullStatus), null);

  /** Set the fallback. */
  public static final Action set = newAction(Flags.OPERATOR, BString.DEFAULT, null);
  public void doSet(BString v) { set(fallback, new BStatusString(v.getString(), BStatus.ok), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);

  private static final Property[] INPUTS = { fallback };

  protected Property[] getInputs()
  {
    return INPUTS;
  }
}
