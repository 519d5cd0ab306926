// Stand-in for the Niagara framework (javax.baja.alarm.AlarmSupport): written from what the aaphp module calls, not Tridium's code.
package javax.baja.alarm;

import java.util.UUID;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;

/**
 * Helps an alarm source raise alarms into the station's alarm service and
 * acknowledge them there.
 */
public class AlarmSupport
{
  public AlarmSupport(BIAlarmSource source, BAlarmSourceInfo info)
  {
    this.source = source;
    this.info = info;
  }

  /** Raise an offnormal alarm with the given alarm data; returns its record. */
  public BAlarmRecord newOffnormalAlarm(BFacets alarmData)
  {
    BAlarmRecord r = new BAlarmRecord();
    r.setUuid(UUID.randomUUID().toString());
    r.setTimestamp(BAbsTime.now());
    r.setSourceState(BAlarmRecord.OFFNORMAL);
    r.setAckState(BAlarmRecord.UNACKED);
    r.setAlarmClass(info.getAlarmClass());
    r.setSourceName(sourceName());
    if (source instanceof BComponent) r.setSource(((BComponent)source).getAbsoluteOrd());
    BFacets data = alarmData == null ? BFacets.NULL : alarmData;
    if (info.getToOffnormalText().length() > 0 && data.get("msgText") == null)
      data = BFacets.make(data, BFacets.make("msgText", info.getToOffnormalText()));
    r.setAlarmData(data);
    service().routeAlarm(r);
    return r;
  }

  /** Mark the alarm acknowledged in the alarm service. */
  public void ackAlarm(BAlarmRecord record)
  {
    if (!service().ackAlarm(record))
      throw new IllegalArgumentException("No such alarm: " + record.getUuid());
  }

  private String sourceName()
  {
    if (info.getSourceName().length() > 0) return info.getSourceName();
    if (source instanceof BComponent)
    {
      BComplex p = ((BComponent)source).getParent();
      if (p != null && p.getName() != null) return p.getName();
      String n = ((BComponent)source).getName();
      if (n != null) return n;
    }
    return String.valueOf(source);
  }

  private static BAlarmService service()
  {
    return (BAlarmService)Sys.getService(BAlarmService.TYPE);
  }

  private final BIAlarmSource source;
  private final BAlarmSourceInfo info;
}
