// Stand-in for the Niagara framework (javax.baja.alarm.BAlarmSourceInfo): written from what the aaphp module calls, not Tridium's code.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * What an alarm source puts in its alarms: the alarm class, the source
 * name and the offnormal text. (Here a component, as the module's
 * subclass has actions and a life cycle.)
 */
public class BAlarmSourceInfo
  extends BComponent
{
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
  public String getAlarmClass() { return getString(alarmClass); }
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }

  /** The source's name in its alarms; empty: the name of the source's parent component. */
  public static final Property sourceName = newProperty(0, "", null);
  public String getSourceName() { return getString(sourceName); }
  public void setSourceName(String v) { setString(sourceName, v, null); }

  public static final Property toOffnormalText = newProperty(0, "", null);
  public String getToOffnormalText() { return getString(toOffnormalText); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmSourceInfo.class);
}
