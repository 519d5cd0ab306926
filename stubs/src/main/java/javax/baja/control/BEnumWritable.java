// Stand-in for the Niagara framework (javax.baja.control.BEnumWritable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Action;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A writable enum point: out is the first of its inputs that is not
 * null; a change of it is written through the proxy.
 */
public class BEnumWritable
  extends BEnumPoint
  implements BIWritablePoint
{
  public static final Property fallback = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);

  /** Set the fallback. */
  public static final Action set = newAction(Flags.OPERATOR, BDynamicEnum.DEFAULT, null);
  public void doSet(BDynamicEnum v) { set(fallback, new BStatusEnum(v, BStatus.ok), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);

  private static final Property[] INPUTS = { fallback };

  protected Property[] getInputs()
  {
    return INPUTS;
  }
}
