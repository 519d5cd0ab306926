// Stand-in for the Niagara framework (javax.baja.alarm.BAlarmRecord): written from what the aaphp module calls, not Tridium's code.
package javax.baja.alarm;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One alarm: where it came from, when, its state, whether it is
 * acknowledged, and its alarm data.
 */
public class BAlarmRecord
  extends BStruct
{
  public static final String OFFNORMAL = "offnormal";
  public static final String NORMAL = "normal";
  public static final String UNACKED = "unacked";
  public static final String ACKED = "acked";

  /**
   * The id is a plain string in this stub, empty by default; Niagara's BAlarmRecord keeps it as a
   * BUuid.
   */
  public static final Property uuid = newProperty(0, "", null);
  public String getUuid() { return getString(uuid); }
  public void setUuid(String v) { setString(uuid, v, null); }

  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  public static final Property source = newProperty(0, BOrd.NULL, null);
  public BOrd getSource() { return (BOrd)get(source); }
  public void setSource(BOrd v) { set(source, v, null); }

  public static final Property sourceName = newProperty(0, "", null);
  public String getSourceName() { return getString(sourceName); }
  public void setSourceName(String v) { setString(sourceName, v, null); }

  /** "offnormal" or "normal". */
  public static final Property sourceState = newProperty(0, OFFNORMAL, null);
  /**
   * The state is a plain string here, meant to be one of the two constants above; Niagara's
   * BAlarmRecord uses a BSourceState enum, which also has fault and alert states.
   */
  public String getSourceState() { return getString(sourceState); }
  public void setSourceState(String v) { setString(sourceState, v, null); }

  /** "unacked" or "acked". */
  public static final Property ackState = newProperty(0, UNACKED, null);
  public String getAckState() { return getString(ackState); }
  public void setAckState(String v) { setString(ackState, v, null); }
  public boolean isAcknowledged() { return ACKED.equals(getAckState()); }

  public static final Property ackTime = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getAckTime() { return (BAbsTime)get(ackTime); }
  public void setAckTime(BAbsTime v) { set(ackTime, v, null); }

  public static final Property alarmClass = newProperty(0, "", null);
  public String getAlarmClass() { return getString(alarmClass); }
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }

  public static final Property alarmData = newProperty(0, BFacets.NULL, null);
  public BFacets getAlarmData() { return (BFacets)get(alarmData); }
  public void setAlarmData(BFacets v) { set(alarmData, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);

  public String toString(javax.baja.sys.Context cx)
  {
    return getTimestamp() + " " + getSourceName() + " " + getSourceState() + " " + getAckState() + " " + getAlarmData();
  }
}
