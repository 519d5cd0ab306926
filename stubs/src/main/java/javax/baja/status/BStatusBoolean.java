// Stand-in for the Niagara framework (javax.baja.status.BStatusBoolean): written from what the aaphp module calls, not Tridium's code.
package javax.baja.status;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusBoolean
  extends BStatusValue
  implements BIBoolean
{
  public static final Property value = newProperty(0, false, null);
  public boolean getValue() { return getBoolean(value); }
  public void setValue(boolean v) { setBoolean(value, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);

  public BStatusBoolean() {}
  public BStatusBoolean(boolean v, BStatus s) { setValue(v); setStatus(s); }

  public Property getValueProperty() { return value; }
  public boolean getBoolean() { return getValue(); }

  public String valueToString(Context cx) { return BBoolean.toString(getValue(), cx); }
}
