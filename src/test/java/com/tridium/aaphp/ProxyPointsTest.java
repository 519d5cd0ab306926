package com.tridium.aaphp;

import static com.tridium.aaphp.enums.BAaPhpDataTypesEnum.*;
import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.baja.control.*;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.*;

import org.junit.Test;

import com.tridium.aaphp.datatypes.BAaPhpDefaultOrd;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.enums.BAaPhpPrewriteAttributeEnum;
import com.tridium.aaphp.point.BAaPhpAttributeProxyExt;
import com.tridium.aaphp.point.BAaPhpProxyExt;
import com.tridium.aaphp.point.BAaPhpStarProxyExt;

import stub.controller.StarController;

/**
 * Proxy points under a STAR device's points (jobs 9 and 10): polling, writes, the STAR point
 * actions and the error paths, against unit 1 of the controller stand-in.
 */
public class ProxyPointsTest
  extends StationFixture
{
  @Test
  public void subscribedPointsPollConvertedValuesAndWritesReadBack()
    throws Exception
  {
    network.openComm();
    // A 100 ms fast rate lets subscribed points poll well within the 3 s that until waits.
    network.getPollScheduler().setFastRate(BRelTime.make(100));
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    BNumericWritable hl = (BNumericWritable)star(device, "HL", new BNumericWritable(), ai, 0, 0, "HL", null);
    BControlPoint filter = star(device, "Filter", new BBooleanPoint(), bi, 0, 2, "CV", null);
    BControlPoint occ = star(device, "Occ", new BEnumPoint(), sy, 0, 0, "OC", null);
    BStringPoint eu = new BStringPoint();
    // Radix 16 shows the raw value of the string point in hex, in lower case: 0x0412 -> "0412",
    // 0x0ABC -> "0abc".
    eu.setFacets(BFacets.make("radix", BInteger.make(16)));
    star(device, "EU", eu, ai, 0, 1, "EU", null);
    BNumericWritable sp = new BNumericWritable();
    BAaPhpAttributeProxyExt spExt = new BAaPhpAttributeProxyExt();
    spExt.setAaPhpOrd(BAaPhpDefaultOrd.make("aaphp:|point:AHU1|attr:SP"));
    spExt.setPollFrequency(BPollFrequency.fast);
    sp.setProxyExt(spExt);
    device.getPoints().add("SP", sp);

    // Subscribing these points is what gets them polled here.
    new Subscriber().subscribe(new BComponent[] { hl, filter, occ, eu, sp });
    assertEquals("80.0 {ok}", out(hl, "80.0 {ok}"));
    assertEquals("false {ok}", out(filter, "false {ok}"));
    assertEquals("2 {ok}", out(occ, "2 {ok}"));
    assertEquals("0412 {ok}", out(eu, "0412 {ok}"));
    assertEquals("70.0 {ok}", out(sp, "70.0 {ok}"));

    StarController unit = controllers.unit(1);
    hl.doSet(BDouble.make(75.5));
    sp.doSet(BDouble.make(-3.0));
    // Wait for the read-back before checking the unit's raw values.
    assertEquals("-3.0 {ok}", until(() -> spExt.getReadValue().toString(), "-3.0 {ok}"));
    assertEquals("75.5 {ok}", until(() -> ext(hl).getReadValue().toString(), "75.5 {ok}"));
    // HL holds tenths: 75.5 -> 755. SP works the same way, with -3.0 -> -30.
    assertEquals(755, unit.getRaw(ord(hl)));
    // The raw word is two's complement. Cast to short, it reads back as -30.
    assertEquals(-30, (short)unit.getRaw("aaphp:|point:AHU1|attr:SP"));

    // forceWrite puts the point's value back; forceRead shows a change on the unit
    unit.setRaw(ord(hl), 600);
    // forceWrite puts the point's 75.5 (raw 755) back over the 600 set directly on the unit.
    ext(hl).forceWrite();
    unit.setRaw(ord(eu), 0x0ABC);
    ext(eu).forceRead();
    assertEquals("0abc {ok}", out(eu, "0abc {ok}"));
    assertEquals(755, unit.getRaw(ord(hl)));
  }

  @Test
  public void aWriteBeforeAnyReadReadsTheConversionFirst()
    throws Exception
  {
    network.openComm();
    BNumericWritable hl = (BNumericWritable)star(addDevice("Star1", 1, false), "HL", new BNumericWritable(), ai, 0, 0, "HL", null);
    // Nothing has been read yet, so the write first reads the conversion: 61.5 -> raw 615.
    hl.doSet(BDouble.make(61.5));
    assertEquals("615", until(() -> "" + controllers.unit(1).getRaw(ord(hl)), "615"));
    assertEquals("61.5 {ok}", out(hl, "61.5 {ok}"));
  }

  @Test
  public void overrideAndManualWriteThePrewriteAttributeThenTheCv()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    BControlPoint fan = star(device, "Fan", new BBooleanPoint(), bo, 0, 0, "CV", BAaPhpPrewriteAttributeEnum.oi);
    BControlPoint damper = star(device, "Damper", new BNumericPoint(), ao, 1, 0, "CV", BAaPhpPrewriteAttributeEnum.am);
    StarController unit = controllers.unit(1);
    // The prewrite attribute is the same channel ord with CV replaced by OI or AM.
    String oi = ord(fan).replace("CV", "OI"), am = ord(damper).replace("CV", "AM");
    forceRead(fan, "true {ok}");
    forceRead(damper, "50.0 {ok}");

    fan.invoke(fan.getAction("Override"), BBoolean.FALSE, null);
    damper.invoke(damper.getAction("Manual"), BDouble.make(12.5), null);
    assertEquals("false {overridden}", forceRead(fan, "false {overridden}"));
    assertEquals("12.5 {overridden}", forceRead(damper, "12.5 {overridden}"));
    // Override sets OI to 1 and Manual sets AM to 0. Cancelling and Auto reverse them, as the
    // checks after them show.
    assertEquals(1, unit.getRaw(oi));
    assertEquals(0, unit.getRaw(am));
    assertEquals(125, unit.getRaw(ord(damper)));

    fan.invoke(fan.getAction("CancelOverride"), null, null);
    damper.invoke(damper.getAction("Auto"), null, null);
    assertEquals("false {ok}", forceRead(fan, "false {ok}"));
    assertEquals("12.5 {ok}", forceRead(damper, "12.5 {ok}"));
    assertEquals(0, unit.getRaw(oi));
    assertEquals(1, unit.getRaw(am));
  }

  @Test
  public void adjustTimeWritesBcdMinutesHours()
    throws Exception
  {
    network.openComm();
    BControlPoint time = star(addDevice("Star1", 1, false), "Time", new BStringPoint(), sy, 0, 0, "TM", null);
    forceRead(time, "08:30:00 {ok}");
    // BCD with minutes in the high byte and hours in the low: 14:05 -> 0x0514.
    time.invoke(time.getAction("AdjustTime"), BTime.make(14, 5, 0), null);
    assertEquals("14:05:00 {ok}", forceRead(time, "14:05:00 {ok}"));
    assertEquals(0x0514, controllers.unit(1).getRaw(ord(time)));
  }

  @Test
  public void adjustDateWritesBcdYearMonthDay()
    throws Exception
  {
    network.openComm();
    BControlPoint date = star(addDevice("Star1", 1, false), "Date", new BStringPoint(), sy, 0, 0, "DT", null);
    assertEquals("01/15/2024", forceRead(date, "01/15/2024").substring(0, 10));
    date.invoke(date.getAction("AdjustDate"), BAbsTime.make(2024, BMonth.december, 24), null);
    assertEquals("12/24/2024", forceRead(date, "12/24/2024").substring(0, 10));
    // BCD year, month, day: 2024-12-24 -> 0x20241224.
    assertEquals(0x20241224L, controllers.unit(1).getRaw(ord(date)));
  }

  @Test
  public void unknownAttributeReadOnlyAndAbsentUnitGiveFaults()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    BControlPoint bad = star(device, "Bad", new BNumericPoint(), ai, 0, 0, "ZZ", null);
    BControlPoint eu = star(device, "EU", new BStringWritable(), ai, 0, 1, "EU", null);
    BNumericWritable hl = (BNumericWritable)star(device, "HL", new BNumericWritable(), ai, 0, 0, "HL", null);
    BControlPoint absent = star(addDevice("Star7", 7, false), "SAT", new BNumericPoint(), ai, 0, 0, "CV", null);
    assertEquals("AaPhpError:NoSuchAttribute", fault(bad, true));
    assertEquals("device timeout", fault(absent, true));

    forceRead(eu, "1042.0 {ok}");
    ((BStringWritable)eu).doSet(BString.make("1043"));
    // Writing a read-only attribute faults the point with the write error, even though reads
    // succeed.
    assertEquals("error writing point:ReadOnly", fault(eu, false));

    forceRead(hl, "80.0 {ok}");
    controllers.unit(1).setOnline(false);
    hl.doSet(BDouble.make(60));
    // A write that gets no answer faults the point and also marks the device down.
    assertEquals("device timeout", fault(hl, false));
    assertTrue(device.isDown());
  }

  private static BControlPoint star(BAaPhpStarDevice device, String name, BControlPoint point, BAaPhpDataTypesEnum type,
                                    int card, int channel, String attr, BAaPhpPrewriteAttributeEnum prewrite)
  {
    BAaPhpStarProxyExt ext = new BAaPhpStarProxyExt();
    // The new ext already holds a STAR attribute ord, which is filled in place.
    BAaPhpStarAttribute a = (BAaPhpStarAttribute)ext.getAaPhpOrd();
    a.setFundamentalType(type);
    a.setCard(card);
    a.setChannel(channel);
    a.setAttr(attr);
    if (prewrite != null) ext.setPrewriteAttribute(prewrite);
    ext.setPollFrequency(BPollFrequency.fast);
    point.setProxyExt(ext);
    device.getPoints().add(name, point);
    return point;
  }

  private static BAaPhpProxyExt ext(BControlPoint p)
  {
    return (BAaPhpProxyExt)p.getProxyExt();
  }

  private static String ord(BControlPoint p)
  {
    return ext(p).getAaPhpOrd().getAaPhpOrd();
  }

  private static String forceRead(BControlPoint p, String expected)
    throws Exception
  {
    ext(p).forceRead();
    return out(p, expected);
  }

  /** The point's out once it starts with expected (or after 3 s). */
  private static String out(BControlPoint p, String expected)
    throws Exception
  {
    return until(() -> p.getOutStatusValue().toString(), expected);
  }

  private static String until(Callable<String> value, String expected)
    throws Exception
  {
    String v = value.call();
    // 150 tries of 20 ms, about 3 s. The last value is returned even without a match, so the
    // caller's assertEquals shows what was seen.
    for (int i = 0; i < 150 && !v.startsWith(expected); ++i, v = value.call()) Thread.sleep(20);
    return v;
  }

  /** The fault cause of the point once it is in fault (after a forced read when read). */
  private static String fault(BControlPoint p, boolean read)
    throws Exception
  {
    if (read) ext(p).forceRead();
    // Fails after about 3 s if the point never goes into fault.
    assertEquals("true", until(() -> "" + p.getStatus().isFault(), "true"));
    return ext(p).getFaultCause();
  }
}
