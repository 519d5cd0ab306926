package com.tridium.aaphp;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.util.BFolder;

import org.junit.Test;

import com.tridium.aaphp.datatypes.BAaPhpLearnDeviceEntry;
import com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter;
import com.tridium.aaphp.job.BAaPhpLearnDevicesJob;

import stub.controller.StarController;

/**
 * Discovery, ping and time sync on the console's station, against the controller stand-in
 * (units 1 and 5, unit 1 answers who-are-you).
 */
public class DeviceJobsTest
  extends StationFixture
{
  /**
   * The fixture starts the station without a licence, so until openComm the network stays in
   * fault. A ping then marks the device down without logging a single request.
   */
  @Test
  public void unlicensedNetworkIsInFaultAndSendsNothing()
  {
    assertTrue(network.getStatus().isFault());
    assertEquals("unlicensed", network.getFaultCause());
    BAaPhpStarDevice device = addDevice("Star1", 1, true);
    device.doPing();
    assertTrue(device.isDown());
    assertTrue(controllers.getRequestLog().isEmpty());
  }

  @Test
  public void discoverByWhoAreYouAndByScan()
    throws Exception
  {
    network.openComm();
    // Only unit 1 answers who-are-you, so unit 5 is not learned even though 0..31 covers it.
    assertEquals("[Device01]", learned(discover(true, 0, 31)));

    // A scan by address reaches both units. Each entry is named DeviceNN with the unit number in
    // two digits.
    BFolder scanned = discover(false, 0, 6);
    assertEquals("[Device01, Device05]", learned(scanned));
    assertEquals(5, ((BAaPhpLearnDeviceEntry)scanned.get("Device05")).getUnitNumberAddress());

    // A range with no unit in it still ends in success, just with an empty folder.
    assertEquals("[]", learned(discover(false, 10, 12)));
  }

  @Test
  public void pingIsOkOrDownAndAUnitThatComesBackGetsItsTime()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, true);
    StarController unit = controllers.unit(1);

    unit.setOnline(false);
    device.ping();
    assertTrue(device.isDown());
    assertEquals("AaPhp timeout", device.getHealth().getLastFailCause());

    unit.setOnline(true);
    // Taken just before the ping, so any sync recorded at or after this moment is the one sent
    // when the unit came back.
    long before = System.currentTimeMillis();
    device.ping();
    assertFalse(device.isDown());
    assertTrue(unit.getLastTimeSync().receivedMillis >= before);
  }

  @Test
  public void syncTimeSendsTheStationTimeUnlessDisallowed()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, true);
    StarController unit = controllers.unit(1);
    device.syncTime();
    BAbsTime now = BAbsTime.now();
    assertEquals(now.getYear() + "-" + two(now.getMonth().getMonthOfYear()) + "-" + two(now.getDay()),
                 unit.getLastTimeSync().toString().substring(0, 10));

    // With allowTimeSync false, syncTime sends no request at all, so the cleared log must stay
    // empty.
    BAaPhpStarDevice quiet = addDevice("Star5", 5, false);
    controllers.clearRequestLog();
    quiet.syncTime();
    assertNull(controllers.unit(5).getLastTimeSync());
    assertTrue(controllers.getRequestLog().isEmpty());
  }

  private BFolder discover(boolean whoAreYou, int from, int to)
  {
    BAaPhpLearnDevicesParameter param = new BAaPhpLearnDevicesParameter();
    param.setSendWhoAreYou(whoAreYou);
    param.setFrom(from);
    param.setTo(to);
    // A short per-request timeout keeps the silent addresses in a scan well inside the 20 s join.
    param.setTimeout(BRelTime.make(200));
    BOrd ord = network.submitDeviceDiscoveryJob(param);
    BAaPhpLearnDevicesJob job = (BAaPhpLearnDevicesJob)ord.get();
    assertTrue(job.join(20000));
    assertEquals(BJobState.success, job.getJobState());
    return job.getLearnedDevices();
  }

  private static String learned(BFolder folder)
  {
    BAaPhpLearnDeviceEntry[] entries = folder.getChildren(BAaPhpLearnDeviceEntry.class);
    String[] names = new String[entries.length];
    for (int i = 0; i < entries.length; i++) names[i] = entries[i].getName();
    return Arrays.toString(names);
  }

  /**
   * Pads to two digits (3 -> "03") to match the yyyy-MM-dd start of the unit's last time sync.
   */
  private static String two(int n)
  {
    return n < 10 ? "0" + n : "" + n;
  }
}
