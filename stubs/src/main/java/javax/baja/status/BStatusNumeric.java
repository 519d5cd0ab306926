// Stand-in for the Niagara framework (javax.baja.status.BStatusNumeric): written from what the aaphp module calls, not Tridium's code.
package javax.baja.status;

import javax.baja.sys.BDouble;
import javax.baja.sys.BINumeric;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusNumeric
  extends BStatusValue
  implements BINumeric
{
  public static final Property value = newProperty(0, 0d, null);
  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);

  public BStatusNumeric() {}
  public BStatusNumeric(double v, BStatus s) { setValue(v); setStatus(s); }

  public Property getValueProperty() { return value; }
  public double getNumeric() { return getValue(); }

  public String valueToString(Context cx) { return BDouble.toString(getValue(), cx); }
}
