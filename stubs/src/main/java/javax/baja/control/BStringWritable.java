// Stand-in for the Niagara framework (javax.baja.control.BStringWritable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BString;
import javax.baja.sys.Action;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A writable string point: out is the first of in1 .. in16 that is not
 * null, else fallback; a change of it is written through the proxy.
 */
public class BStringWritable
  extends BStringPoint
  implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn1() { return (BStatusString)get(in1); }
  public void setIn1(BStatusString v) { set(in1, v, null); }

  public static final Property in2 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn2() { return (BStatusString)get(in2); }
  public void setIn2(BStatusString v) { set(in2, v, null); }

  public static final Property in3 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn3() { return (BStatusString)get(in3); }
  public void setIn3(BStatusString v) { set(in3, v, null); }

  public static final Property in4 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn4() { return (BStatusString)get(in4); }
  public void setIn4(BStatusString v) { set(in4, v, null); }

  public static final Property in5 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn5() { return (BStatusString)get(in5); }
  public void setIn5(BStatusString v) { set(in5, v, null); }

  public static final Property in6 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn6() { return (BStatusString)get(in6); }
  public void setIn6(BStatusString v) { set(in6, v, null); }

  public static final Property in7 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn7() { return (BStatusString)get(in7); }
  public void setIn7(BStatusString v) { set(in7, v, null); }

  public static final Property in8 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn8() { return (BStatusString)get(in8); }
  public void setIn8(BStatusString v) { set(in8, v, null); }

  public static final Property in9 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn9() { return (BStatusString)get(in9); }
  public void setIn9(BStatusString v) { set(in9, v, null); }

  public static final Property in10 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn10() { return (BStatusString)get(in10); }
  public void setIn10(BStatusString v) { set(in10, v, null); }

  public static final Property in11 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn11() { return (BStatusString)get(in11); }
  public void setIn11(BStatusString v) { set(in11, v, null); }

  public static final Property in12 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn12() { return (BStatusString)get(in12); }
  public void setIn12(BStatusString v) { set(in12, v, null); }

  public static final Property in13 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn13() { return (BStatusString)get(in13); }
  public void setIn13(BStatusString v) { set(in13, v, null); }

  public static final Property in14 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn14() { return (BStatusString)get(in14); }
  public void setIn14(BStatusString v) { set(in14, v, null); }

  public static final Property in15 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn15() { return (BStatusString)get(in15); }
  public void setIn15(BStatusString v) { set(in15, v, null); }

  public static final Property in16 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn16() { return (BStatusString)get(in16); }
  public void setIn16(BStatusString v) { set(in16, v, null); }

  public static final Property fallback = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getFallback() { return (BStatusString)get(fallback); }
  public void setFallback(BStatusString v) { set(fallback, v, null); }

  /** Set the emergency level (in1). */
  public static final Action emergencyOverride = newAction(Flags.OPERATOR, BString.DEFAULT, null);
  public void emergencyOverride(BString v) { invoke(emergencyOverride, v, null); }
  public void doEmergencyOverride(BString v) { set(in1, new BStatusString(v.getString(), BStatus.ok), null); }

  /** Release the emergency level (in1). */
  public static final Action emergencyAuto = newAction(Flags.OPERATOR, null);
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void doEmergencyAuto() { set(in1, new BStatusString("", BStatus.nullStatus), null); }

  /** Set the override level (in8). */
  public static final Action override = newAction(Flags.OPERATOR, BString.DEFAULT, null);
  public void override(BString v) { invoke(override, v, null); }
  public void doOverride(BString v) { set(in8, new BStatusString(v.getString(), BStatus.ok), null); }

  /** Release the override level (in8). */
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public void auto() { invoke(auto, null, null); }
  public void doAuto() { set(in8, new BStatusString("", BStatus.nullStatus), null); }

  /** Set the fallback. */
  public static final Action set = newAction(Flags.OPERATOR, BString.DEFAULT, null);
  public void set(BString v) { invoke(set, v, null); }
  public void doSet(BString v) { set(fallback, new BStatusString(v.getString(), BStatus.ok), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);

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
