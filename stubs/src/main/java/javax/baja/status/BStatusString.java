// Stand-in for the Niagara framework (javax.baja.status.BStatusString): written from what the aaphp module calls, not Tridium's code.
package javax.baja.status;

import javax.baja.sys.BIString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusString
  extends BStatusValue
  implements BIString
{
  public static final Property value = newProperty(0, "", null);
  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusString.class);

  public BStatusString() {}
  public BStatusString(String v) { setValue(v); }
  public BStatusString(String v, BStatus s) { setValue(v); setStatus(s); }

  public Property getValueProperty() { return value; }
  public String getString() { return getValue(); }
}
