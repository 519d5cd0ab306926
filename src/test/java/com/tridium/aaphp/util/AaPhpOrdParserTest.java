package com.tridium.aaphp.util;

import static org.junit.Assert.*;

import javax.baja.sys.BajaRuntimeException;

import org.junit.Test;

/**
 * Parses aaphp ords of five forms: channel attribute, point attribute, point object, file by drive
 * and file by path.
 */
public class AaPhpOrdParserTest
{
  @Test
  public void attributeOrds()
  {
    AaPhpOrdParser c = new AaPhpOrdParser("aaphp:|channel:12|attr:VA");
    assertTrue(c.isChannelAttr());
    assertFalse(c.isPointAttr() || c.isPointObject() || c.isFileDrive() || c.isFilePath());
    assertEquals("12", c.getChannel());
    assertEquals("VA", c.getAttr());

    AaPhpOrdParser p = new AaPhpOrdParser("aaphp:|point:OAT|attr:PV");
    assertTrue(p.isPointAttr());
    assertFalse(p.isChannelAttr() || p.isPointObject());
    assertEquals("OAT", p.getPoint());
    assertEquals("PV", p.getAttr());
    // the next ord of a read-next keeps the point and takes the returned attribute
    assertEquals("aaphp:|point:OAT|attr:HI", p.getNextAaPhpOrd("HI"));

    AaPhpOrdParser o = new AaPhpOrdParser("aaphp:|point:|object:ZONE TEMP:PV");
    assertTrue(o.isPointObject());
    assertFalse(o.isPointAttr() || o.isChannelAttr());
    assertEquals("ZONE TEMP:PV", o.getObject());
    assertEquals("ZONE TEMP", o.getObjectNoAttr());
    assertEquals("PV", o.getObjectAttr());
    assertEquals("aaphp:|point:|object:ZONE TEMP:HI", o.getNextAaPhpOrd("HI"));
    // An object without ":attr" gives two spaces as its attribute.
    assertEquals("  ", new AaPhpOrdParser("aaphp:|point:|object:ZONE TEMP").getObjectAttr());
  }

  @Test
  public void fileOrds()
  {
    // The drive and file number are upper-cased. fname is padded right to eight characters and ext
    // padded left to three.
    AaPhpOrdParser d = new AaPhpOrdParser("aaphp:|file:|drv:a|fname:SETUP|ext:DB|n:b");
    assertTrue(d.isFileDrive());
    assertFalse(d.isFilePath());
    assertEquals('A', d.getDrive());
    assertEquals("SETUP   ", d.getFName());
    assertEquals(" DB", d.getExt());
    assertEquals('B', d.getFileNum());
    // toString drops the padding.
    assertEquals("A:SETUP.DB#B", d.toString());

    AaPhpOrdParser p = new AaPhpOrdParser("aaphp:|file:|path:/sys/setup.db|n:3");
    assertTrue(p.isFilePath());
    assertFalse(p.isFileDrive());
    assertEquals("/sys/setup.db", p.getFilePath());
    assertEquals('3', p.getFileNum());
  }

  @Test
  public void badOrdsAreRejected()
  {
    // The limits are: fname up to 8 characters, ext up to 3, drive 0-9 or A-Z, and file number a
    // single hex digit.
    rejects("aaphp:|file:|drv:A|fname:TOOLONGNAME|ext:DB|n:1", "'fname' must be no more than eight");
    rejects("aaphp:|file:|drv:A|fname:SETUP|ext:DBASE|n:1", "'ext' must be no more than three");
    rejects("aaphp:|file:|drv:#|fname:SETUP|ext:DB|n:1", "'drv' must be 0-9 or A-Z");
    rejects("aaphp:|file:|path:/sys/setup.db|n:G", "'n' must be 0-9 or A-F");
    // A drive file ord needs all six parts.
    rejects("aaphp:|file:|drv:A|fname:SETUP|n:1", "six parts");
    rejects("aaphp:|bogus:5|attr:VA", "second scheme");
    rejects("aaphp:|channel:5|object:VA", "aaphp-channel ords must be 'attr'");
    rejects("slot:|channel:5|attr:VA", "first schema");
    // An attribute ord needs the scheme, the form and attr.
    rejects("aaphp:|channel:5", "at least three");
    // a getter of another form refuses rather than returning a wrong field
    try
    {
      new AaPhpOrdParser("aaphp:|point:OAT|attr:PV").getChannel();
      fail();
    }
    catch (BajaRuntimeException expected) {}
  }

  private static void rejects(String ord, String why)
  {
    try
    {
      new AaPhpOrdParser(ord);
      fail("accepted " + ord);
    }
    catch (BajaRuntimeException e)
    {
      assertTrue(ord + " -> " + e.getMessage(), e.getMessage().contains(why));
    }
  }
}
