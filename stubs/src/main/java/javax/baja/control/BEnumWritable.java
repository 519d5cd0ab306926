// Stand-in for the Niagara framework (javax.baja.control.BEnumWritable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Action;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A writable enum point: out is the first of in1 .. in16 that is not
 * null, else fallback; a change of it is written through the proxy.
 */
public class BEnumWritable
  extends BEnumPoint
  implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn1() { return (BStatusEnum)get(in1); }
  public void setIn1(BStatusEnum v) { set(in1, v, null); }

  public static final Property in2 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn2() { return (BStatusEnum)get(in2); }
  public void setIn2(BStatusEnum v) { set(in2, v, null); }

  public static final Property in3 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn3() { return (BStatusEnum)get(in3); }
  public void setIn3(BStatusEnum v) { set(in3, v, null); }

  public static final Property in4 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn4() { return (BStatusEnum)get(in4); }
  public void setIn4(BStatusEnum v) { set(in4, v, null); }

  public static final Property in5 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn5() { return (BStatusEnum)get(in5); }
  public void setIn5(BStatusEnum v) { set(in5, v, null); }

  public static final Property in6 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn6() { return (BStatusEnum)get(in6); }
  public void setIn6(BStatusEnum v) { set(in6, v, null); }

  public static final Property in7 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn7() { return (BStatusEnum)get(in7); }
  public void setIn7(BStatusEnum v) { set(in7, v, null); }

  public static final Property in8 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn8() { return (BStatusEnum)get(in8); }
  public void setIn8(BStatusEnum v) { set(in8, v, null); }

  public static final Property in9 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn9() { return (BStatusEnum)get(in9); }
  public void setIn9(BStatusEnum v) { set(in9, v, null); }

  public static final Property in10 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn10() { return (BStatusEnum)get(in10); }
  public void setIn10(BStatusEnum v) { set(in10, v, null); }

  public static final Property in11 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn11() { return (BStatusEnum)get(in11); }
  public void setIn11(BStatusEnum v) { set(in11, v, null); }

  public static final Property in12 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn12() { return (BStatusEnum)get(in12); }
  public void setIn12(BStatusEnum v) { set(in12, v, null); }

  public static final Property in13 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn13() { return (BStatusEnum)get(in13); }
  public void setIn13(BStatusEnum v) { set(in13, v, null); }

  public static final Property in14 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn14() { return (BStatusEnum)get(in14); }
  public void setIn14(BStatusEnum v) { set(in14, v, null); }

  public static final Property in15 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn15() { return (BStatusEnum)get(in15); }
  public void setIn15(BStatusEnum v) { set(in15, v, null); }

  public static final Property in16 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn16() { return (BStatusEnum)get(in16); }
  public void setIn16(BStatusEnum v) { set(in16, v, null); }

  public static final Property fallback = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getFallback() { return (BStatusEnum)get(fallback); }
  public void setFallback(BStatusEnum v) { set(fallback, v, null); }

  /** Set the emergency level (in1). */
  public static final Action emergencyOverride = newAction(Flags.OPERATOR, BDynamicEnum.DEFAULT, null);
  public void emergencyOverride(BDynamicEnum v) { invoke(emergencyOverride, v, null); }
  public void doEmergencyOverride(BDynamicEnum v) { set(in1, new BStatusEnum(v, BStatus.ok), null); }

  /** Release the emergency level (in1). */
  public static final Action emergencyAuto = newAction(Flags.OPERATOR, null);
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void doEmergencyAuto() { set(in1, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null); }

  /** Set the override level (in8). */
  public static final Action override = newAction(Flags.OPERATOR, BDynamicEnum.DEFAULT, null);
  public void override(BDynamicEnum v) { invoke(override, v, null); }
  public void doOverride(BDynamicEnum v) { set(in8, new BStatusEnum(v, BStatus.ok), null); }

  /** Release the override level (in8). */
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public void auto() { invoke(auto, null, null); }
  public void doAuto() { set(in8, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null); }

  /** Set the fallback. */
  public static final Action set = newAction(Flags.OPERATOR, BDynamicEnum.DEFAULT, null);
  public void set(BDynamicEnum v) { invoke(set, v, null); }
  public void doSet(BDynamicEnum v) { set(fallback, new BStatusEnum(v, BStatus.ok), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);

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
