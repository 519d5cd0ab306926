// Stand-in for the Niagara framework (javax.baja.control.BBooleanWritable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A writable boolean point: out is the first of its inputs that is not
 * null; a change of it is written through the proxy.
 */
public class BBooleanWritable
  extends BBooleanPoint
  implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);

  public static final Property in8 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);

  public static final Property fallback = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);

  /** Set the emergency level (in1). */
  public static final Action emergencyActive = newAction(Flags.OPERATOR, null);
  public void doEmergencyActive() { set(in1, new BStatusBoolean(true, BStatus.ok), null); }

  /** Set the emergency level (in1). */
  public static final Action emergencyInactive = newAction(Flags.OPERATOR, null);
  public void doEmergencyInactive() { set(in1, new BStatusBoolean(false, BStatus.ok), null); }

  /** Set the override level (in8). */
  public static final Action active = newAction(Flags.OPERATOR, null);
  public void doActive() { set(in8, new BStatusBoolean(true, BStatus.ok), null); }

  /** Set the override level (in8). */
  public static final Action inactive = newAction(Flags.OPERATOR, null);
  public void doInactive() { set(in8, new BStatusBoolean(false, BStatus.ok), null); }

  /** Set the fallback. */
  public static final Action set = newAction(Flags.OPERATOR, BBoolean.FALSE, null);
  public void doSet(BBoolean v) { set(fallback, new BStatusBoolean(v.getBoolean(), BStatus.ok), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);

  private static final Property[] INPUTS = { in1, in8, fallback };

  protected Property[] getInputs()
  {
    return INPUTS;
  }
}
