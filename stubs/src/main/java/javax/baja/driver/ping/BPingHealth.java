// Stand-in for the Niagara framework (javax.baja.driver.ping.BPingHealth): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ping;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The outcome of a device's pings: whether it is down, when it last
 * answered, when and why it last failed.
 */
public class BPingHealth
  extends BStruct
{
  public static final Property down = newProperty(Flags.READONLY, false, null);
  public boolean getDown() { return getBoolean(down); }
  public void setDown(boolean v) { setBoolean(down, v, null); }

  public static final Property lastOkTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public BAbsTime getLastOkTime() { return (BAbsTime)get(lastOkTime); }
  public void setLastOkTime(BAbsTime v) { set(lastOkTime, v, null); }

  public static final Property lastFailTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public void setLastFailTime(BAbsTime v) { set(lastFailTime, v, null); }

  public static final Property lastFailCause = newProperty(Flags.READONLY, "", null);
  public String getLastFailCause() { return getString(lastFailCause); }
  public void setLastFailCause(String v) { setString(lastFailCause, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingHealth.class);

  public String toString(javax.baja.sys.Context cx)
  {
    if (getDown()) return "down: " + getLastFailCause();
    return getLastOkTime().isNull() ? "unknown" : "ok";
  }
}
