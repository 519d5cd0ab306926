// Stand-in for the Niagara framework (javax.baja.status.BStatusEnum): written from what the aaphp module calls, not Tridium's code.
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusEnum
  extends BStatusValue
  implements BIEnum
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);
  public BDynamicEnum getValue() { return (BDynamicEnum)get(value); }
  public void setValue(BEnum v) { set(value, BDynamicEnum.make(v), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusEnum.class);

  public BStatusEnum() {}
  public BStatusEnum(BEnum v, BStatus s) { setValue(v); setStatus(s); }

  public Property getValueProperty() { return value; }

  /** Any enum is stored as a dynamic enum. */
  public void setValueValue(javax.baja.sys.BValue v, Context cx)
  {
    if (v instanceof BEnum) v = BDynamicEnum.make((BEnum)v);
    super.setValueValue(v, cx);
  }

  public BEnum getEnum() { return getValue(); }

  /** The tag from the facets' range when there is one. */
  public String valueToString(Context cx)
  {
    BDynamicEnum e = getValue();
    if (cx != null && cx.getFacets() != null && cx.getFacets().get(BFacets.RANGE) instanceof javax.baja.sys.BEnumRange)
      return ((javax.baja.sys.BEnumRange)cx.getFacets().get(BFacets.RANGE)).getTag(e.getOrdinal());
    return e.getTag();
  }
}
