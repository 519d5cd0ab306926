// Stand-in for the Niagara framework (javax.baja.control.BBooleanWritable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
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
  public BStatusBoolean getIn1() { return (BStatusBoolean)get(in1); }
  public void setIn1(BStatusBoolean v) { set(in1, v, null); }

  public static final Property in8 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn8() { return (BStatusBoolean)get(in8); }
  public void setIn8(BStatusBoolean v) { set(in8, v, null); }

  public static final Property fallback = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getFallback() { return (BStatusBoolean)get(fallback); }
  public void setFallback(BStatusBoolean v) { set(fallback, v, null); }

  /** Set the emergency level (in1). */
  public static final Action emergencyActive = newAction(Flags.OPERATOR, null);
  public void emergencyActive() { invoke(emergencyActive, null, null); }
  public void doEmergencyActive() { set(in1, new BStatusBoolean(true, BStatus.ok), null); }

  /** Set the emergency level (in1). */
  public static final Action emergencyInactive = newAction(Flags.OPERATOR, null);
  public void emergencyInactive() { invoke(emergencyInactive, null, null); }
  public void doEmergencyInactive() { set(in1, new BStatusBoolean(false, BStatus.ok), null); }

  /** Release the emergency level (in1). */
  public static final Action emergencyAuto = newAction(Flags.OPERATOR, null);
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void doEmergencyAuto() { set(in1, new BStatusBoolean(false, BStatus.nullStatus), null); }

  /** Set the override level (in8). */
  public static final Action active = newAction(Flags.OPERATOR, null);
  public void active() { invoke(active, null, null); }
  public void doActive() { set(in8, new BStatusBoolean(true, BStatus.ok), null); }

  /** Set the override level (in8). */
  public static final Action inactive = newAction(Flags.OPERATOR, null);
  public void inactive() { invoke(inactive, null, null); }
  public void doInactive() { set(in8, new BStatusBoolean(false, BStatus.ok), null); }

  /** Release the override level (in8). */
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public void auto() { invoke(auto, null, null); }
  public void doAuto() { set(in8, new BStatusBoolean(false, BStatus.nullStatus), null); }

  /** Set the fallback. */
  public static final Action set = newAction(Flags.OPERATOR, BBoolean.FALSE, null);
  public void set(BBoolean v) { invoke(set, v, null); }
  public void doSet(BBoolean v) { set(fallback, new BStatusBoolean(v.getBoolean(), BStatus.ok), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);

  private static final Property[] INPUTS = { in1, in8, fallback };

  public BStatusValue getActiveValue()
  {
    for (int i = 0; i < INPUTS.length; ++i)
    {
      BStatusValue v = (BStatusValue)get(INPUTS[i]);
      if (!v.getStatus().isNull()) return v;
    }
    return null;
  }

  protected boolean isInput(Property p)
  {
    for (int i = 0; i < INPUTS.length; ++i)
    {
      if (INPUTS[i].getName().equals(p.getName())) return true;
    }
    return false;
  }
}
