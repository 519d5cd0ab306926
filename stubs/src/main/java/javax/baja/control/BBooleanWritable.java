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
 * A writable boolean point: out is the first of in1 .. in16 that is not
 * null, else fallback; a change of it is written through the proxy.
 */
public class BBooleanWritable
  extends BBooleanPoint
  implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn1() { return (BStatusBoolean)get(in1); }
  public void setIn1(BStatusBoolean v) { set(in1, v, null); }

  public static final Property in2 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn2() { return (BStatusBoolean)get(in2); }
  public void setIn2(BStatusBoolean v) { set(in2, v, null); }

  public static final Property in3 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn3() { return (BStatusBoolean)get(in3); }
  public void setIn3(BStatusBoolean v) { set(in3, v, null); }

  public static final Property in4 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn4() { return (BStatusBoolean)get(in4); }
  public void setIn4(BStatusBoolean v) { set(in4, v, null); }

  public static final Property in5 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn5() { return (BStatusBoolean)get(in5); }
  public void setIn5(BStatusBoolean v) { set(in5, v, null); }

  public static final Property in6 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn6() { return (BStatusBoolean)get(in6); }
  public void setIn6(BStatusBoolean v) { set(in6, v, null); }

  public static final Property in7 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn7() { return (BStatusBoolean)get(in7); }
  public void setIn7(BStatusBoolean v) { set(in7, v, null); }

  public static final Property in8 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn8() { return (BStatusBoolean)get(in8); }
  public void setIn8(BStatusBoolean v) { set(in8, v, null); }

  public static final Property in9 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn9() { return (BStatusBoolean)get(in9); }
  public void setIn9(BStatusBoolean v) { set(in9, v, null); }

  public static final Property in10 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn10() { return (BStatusBoolean)get(in10); }
  public void setIn10(BStatusBoolean v) { set(in10, v, null); }

  public static final Property in11 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn11() { return (BStatusBoolean)get(in11); }
  public void setIn11(BStatusBoolean v) { set(in11, v, null); }

  public static final Property in12 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn12() { return (BStatusBoolean)get(in12); }
  public void setIn12(BStatusBoolean v) { set(in12, v, null); }

  public static final Property in13 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn13() { return (BStatusBoolean)get(in13); }
  public void setIn13(BStatusBoolean v) { set(in13, v, null); }

  public static final Property in14 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn14() { return (BStatusBoolean)get(in14); }
  public void setIn14(BStatusBoolean v) { set(in14, v, null); }

  public static final Property in15 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn15() { return (BStatusBoolean)get(in15); }
  public void setIn15(BStatusBoolean v) { set(in15, v, null); }

  public static final Property in16 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn16() { return (BStatusBoolean)get(in16); }
  public void setIn16(BStatusBoolean v) { set(in16, v, null); }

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

  private static final Property[] INPUTS = { in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, in11, in12, in13, in14, in15, in16, fallback };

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
