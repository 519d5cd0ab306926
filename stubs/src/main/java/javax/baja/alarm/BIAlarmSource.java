// Stand-in for the Niagara framework (javax.baja.alarm.BIAlarmSource): written from what the aaphp module calls, not Tridium's code.
package javax.baja.alarm;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Something that raises alarms and is told when one of them is acknowledged.
 */
public interface BIAlarmSource
  extends BInterface
{
  /**
   * Acknowledge one of this source's alarms. TRUE: acknowledged now;
   * FALSE: the source acknowledges it itself later (through AlarmSupport.ackAlarm).
   */
  BBoolean ackAlarm(BAlarmRecord record);

  Type TYPE = Sys.loadType(BIAlarmSource.class);
}
