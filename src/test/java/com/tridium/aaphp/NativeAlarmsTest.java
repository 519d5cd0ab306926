package com.tridium.aaphp;

import static org.junit.Assert.*;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BMonth;
import javax.baja.sys.Sys;

import org.junit.Test;

import stub.controller.StarController;

/**
 * Native alarms (job 13): a ping reads unit 1's queued message texts into station alarms;
 * ackAlarm acknowledges a transaction on the unit, then in the station.
 */
public class NativeAlarmsTest
  extends StationFixture
{
  @Test
  public void pingTurnsTheUnitsMessagesIntoOffnormalAlarms()
    throws Exception
  {
    // One ping reads every queued message of unit 1, leaving its queue empty.
    BAaPhpStarDevice device = pinged();
    BAlarmRecord[] alarms = alarms();
    assertEquals(3, alarms.length);
    for (BAlarmRecord a : alarms)
      assertEquals("Star1 offnormal unacked", a.getSourceName() + " " + a.getSourceState() + " " + a.getAckState());

    // structured transaction with its time; the continuation's text (without its header) is appended to it
    BFacets data = alarms[0].getAlarmData();
    assertEquals("00017/00003 ALM MON 15 JAN 24 08:30:00 Supply air temp high 85.2 F"
                 + "AHU-1 subunit 0 card 0 channel 0", data.get("msgText").toString());
    assertEquals(BInteger.make(17), data.get("transaction"));
    assertEquals(BAbsTime.make(2024, BMonth.january, 15, 8, 30, 0), data.get("aaphpTime"));
    // unstructured transaction: no time
    data = alarms[1].getAlarmData();
    assertEquals("00018 Fan failure AHU-2", data.get("msgText").toString());
    assertEquals(BInteger.make(18), data.get("transaction"));
    assertNull(data.get("aaphpTime"));
    // unrestricted message: text only
    data = alarms[2].getAlarmData();
    assertEquals("STAR unit 1 power restored", data.get("msgText").toString());
    assertNull(data.get("transaction"));

    assertFalse(device.isDown());
    StarController unit = controllers.unit(1);
    assertTrue(unit.getMessageQueue().isEmpty());
    // Reading the messages does not acknowledge them: the two transactions stay unacked on the
    // unit.
    assertEquals(2, unit.getUnackedTransactions().size());
  }

  @Test
  public void aMessageReadBeforeTheUnitFallsSilentIsKept()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    StarController unit = controllers.unit(1);
    // A 150 ms turnaround leaves the thread time to take the unit offline once the first read
    // shrinks the queue from 4. The rest of the ping then times out.
    controllers.setTurnaroundMillis(150);
    Thread silence = new Thread(() -> {
      while (unit.getMessageQueue().size() == 4) Thread.yield();
      unit.setOnline(false);
    });
    silence.start();
    device.ping();
    // Joined first, so the unit has certainly gone offline before alarms are counted.
    silence.join();
    // The message already read still becomes an alarm, even though the ping failed after it.
    assertEquals(1, alarms().length);
    assertEquals(BInteger.make(17), alarms()[0].getAlarmData().get("transaction"));
  }

  @Test
  public void ackAlarmAcknowledgesTheTransactionOnTheUnitThenTheStationAlarm()
    throws Exception
  {
    pinged();
    StarController unit = controllers.unit(1);
    controllers.clearRequestLog();

    alarmService().acknowledge(alarms()[0]);
    // A transaction alarm is acked in the station only after the unit answers, so poll for up to 3
    // s.
    long end = System.currentTimeMillis() + 3000;
    while (!alarms()[0].isAcknowledged() && System.currentTimeMillis() < end) Thread.sleep(20);
    assertTrue(alarms()[0].isAcknowledged());
    // Exactly one request goes out, the ack of the first transaction. The second stays unacked.
    assertEquals(1, controllers.getRequestLog().size());
    assertTrue(controllers.getRequestLog().get(0).startsWith(";105"));
    assertEquals(1, unit.getUnackedTransactions().size());
    assertTrue(unit.getUnackedTransactions().get(0).startsWith("00018 "));
    assertFalse(alarms()[1].isAcknowledged());

    // no transaction: acknowledged at once, nothing sent
    controllers.clearRequestLog();
    // Without a transaction the ack completes at once, so no waiting is needed and nothing is
    // sent.
    alarmService().acknowledge(alarms()[2]);
    assertTrue(alarms()[2].isAcknowledged());
    assertTrue(controllers.getRequestLog().isEmpty());
    assertEquals(1, unit.getUnackedTransactions().size());
  }

  private BAaPhpStarDevice pinged()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    device.ping();
    return device;
  }

  private static BAlarmRecord[] alarms()
  {
    return alarmService().getAlarms();
  }

  private static BAlarmService alarmService()
  {
    return (BAlarmService)Sys.getService(BAlarmService.TYPE);
  }
}
