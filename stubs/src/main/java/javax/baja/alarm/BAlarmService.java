// Stand-in for the Niagara framework (javax.baja.alarm.BAlarmService): written from what the aaphp module calls, not Tridium's code.
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's alarm service: it keeps the alarms routed to it (in memory)
 * and records their acknowledgement.
 */
public class BAlarmService
  extends BAbstractService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);

  /** Store a new alarm. */
  public synchronized void routeAlarm(BAlarmRecord record)
  {
    // Alarms live only in this in-memory list, so a station restart loses them, unlike Niagara,
    // whose alarm service keeps them in its alarm database.
    records.add((BAlarmRecord)record.newCopy());
  }

  /** Mark the stored alarm with the record's uuid acknowledged; false if there is none. */
  public synchronized boolean ackAlarm(BAlarmRecord record)
  {
    BAlarmRecord r = find(record.getUuid());
    if (r == null) return false;
    r.setAckState(BAlarmRecord.ACKED);
    r.setAckTime(BAbsTime.now());
    record.setAckState(BAlarmRecord.ACKED);
    record.setAckTime(r.getAckTime());
    return true;
  }

  /**
   * A user's acknowledgement (the alarm console's): the alarm's source acknowledges it;
   * TRUE marks it acknowledged at once, FALSE leaves that to the source's AlarmSupport.
   */
  public void acknowledge(BAlarmRecord record)
  {
    if (((BIAlarmSource)record.getSource().get()).ackAlarm(record).getBoolean()) ackAlarm(record);
  }

  /** Copies of all the alarms, oldest first. */
  public synchronized BAlarmRecord[] getAlarms()
  {
    BAlarmRecord[] a = new BAlarmRecord[records.size()];
    for (int i = 0; i < a.length; ++i) a[i] = (BAlarmRecord)records.get(i).newCopy();
    return a;
  }

  private BAlarmRecord find(String uuid)
  {
    for (int i = 0; i < records.size(); ++i)
    {
      if (records.get(i).getUuid().equals(uuid)) return records.get(i);
    }
    return null;
  }

  private final List<BAlarmRecord> records = new ArrayList<BAlarmRecord>();
}
