// Stand-in for the Niagara framework (javax.baja.status.BStatusValue): written from what the aaphp module calls, not Tridium's code.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A value with a status; subclasses declare the "value" property.
 */
public abstract class BStatusValue
  extends BStruct
  implements BIStatus
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusValue.class);

  /** The subclass's "value" property. */
  public abstract Property getValueProperty();

  public BValue getValueValue()
  {
    return get(getValueProperty());
  }

  public void setValueValue(BValue v, Context cx)
  {
    set(getValueProperty(), v, cx);
  }

  /** True if the values are equal (status not compared). */
  public boolean valueEquals(BStatusValue other)
  {
    return other != null && other.getClass() == getClass() && getValueValue().equals(other.getValueValue());
  }

  /** The value as text, then the status in braces ("{ok}"). */
  public String toString(Context cx)
  {
    return valueToString(cx) + " {" + getStatus().toString(cx) + "}";
  }

  public String valueToString(Context cx)
  {
    return getValueValue().toString(cx);
  }
}
