package com.tridium.aaphp.util;

import static org.junit.Assert.*;

import javax.baja.sys.BajaRuntimeException;

import org.junit.Test;

/** Encoding types of STAR attributes: (raw 32-bit data, encoding byte) to values and back. */
public class AaPhpAttributeConversionTest
{
  private static AaPhpAttributeConversion conv(long raw, int type)
  {
    return new AaPhpAttributeConversion(raw, type);
  }

  @Test
  public void booleanEncodings()
  {
    // Type 10 reads 1 as True. Type 11 reads 0 as Manual, and the text "auto" writes 1.
    assertTrue(conv(1, 10).getBoolVal(null));
    assertEquals("True", conv(1, 10).getStringVal(null));
    assertFalse(conv(0, 11).getBoolVal(null));
    assertEquals("Manual", conv(0, 11).getStringVal(null));
    // text written back: trueText compared case-insensitively
    assertEquals(1L, conv(0, 11).getRawValueFor("auto", null));
    assertEquals(0L, conv(0, 11).getRawValueFor("Manual", null));
    assertEquals(1L, conv(0, 10).getRawValueFor(true));
  }

  @Test
  public void numericScalings()
  {
    // enumerated type 1: signed 16 bit, tenths; upper word ignored
    assertEquals(-1.0, conv(0x1234FFF6L, 1).getNumericVal(null), 1e-9);
    // 0xFFF6 is -10 as a signed 16-bit value, shown as -1.0.
    assertEquals("-1.0", conv(0xFFF6, 1).getStringVal(null));
    // 12.36 x 10 = 123.6, which rounds to 124.
    assertEquals(124L, conv(0, 1).getRawValueFor(12.36)); // rounded, not truncated
    // enumerated type 2: unsigned tenths
    assertEquals(6552.6, conv(0xFFF6, 2).getNumericVal(null), 1e-9);
    // structured numeric 011dddds: ddd = decimals, s = signed
    assertEquals(-1.0, conv(0xFF9C, 0x69).getNumericVal(null), 1e-9);
    // 0xFF9C is 65436 unsigned or -100 signed. With two decimals that gives 654.36 for 0x68 and
    // -1.00 for 0x69.
    assertEquals(654.36, conv(0xFF9C, 0x68).getNumericVal(null), 1e-9);
    assertEquals(-0.001, conv(0xFFFF, 0x6D).getNumericVal(null), 1e-12);
    // signed three decimals (111): shown with three decimals
    assertEquals("-0.001", conv(0xFFFF, 111).getStringVal(null));
    // seconds/minutes (33): msb flags minutes, 0..127 unsigned
    assertEquals(5.0, conv(0x8005, 33).getNumericVal(null), 0);
    // IEEE float (type 0x30), both ways
    assertEquals(10.0, conv(0x41200000L, 0x30).getNumericVal(null), 0);
    // 10.0 as an IEEE single is 0x41200000.
    assertEquals(0x41200000L, conv(0, 0x30).getRawValueFor(10.0));
  }

  @Test
  public void enumOrdinalsAndTexts()
  {
    assertEquals(2, conv(2, 7).getEnumOrdinal(null));
    assertEquals("Wednesday", conv(2, 7).getStringVal(null));
    // Type 7 counts days from Monday = 0, so Sunday writes 6.
    assertEquals(6L, conv(0, 7).getRawValueFor("Sunday", null));
    // sparse ordinals (day bitmap)
    assertEquals("Wed", conv(4, 17).getStringVal(null));
    // special types 'x'/'y': series fan only in 'x'
    assertEquals("SeriesFan", conv(254, 0x78).getStringVal(null));
    // 254 has a name only in type 0x78. Type 0x79 falls back to "v" followed by the number.
    assertEquals("v254", conv(254, 0x79).getStringVal(null));
    assertEquals("NotAvailable", conv(255, 0x79).getStringVal(null));
  }

  @Test
  public void radixAndBitmapTexts()
  {
    // Type 63 shows hex padded to four digits, and written text is parsed as hex: "1a" = 26.
    assertEquals("001a", conv(0x1A, 63).getStringVal(null));
    assertEquals(26L, conv(0, 63).getRawValueFor("1a", null));
    // Type 9 shows all 32 bits in binary. Types 26 and 0x7C parse binary text: "101" = 5.
    assertEquals("00000000000000000000000000000101", conv(5, 9).getStringVal(null));
    assertEquals(5L, conv(0, 26).getRawValueFor("101", null));
    assertEquals(5L, conv(0, 0x7C).getRawValueFor("101", null));
  }

  @Test
  public void bcdTime()
  {
    // lsb = HH, msb = MM, both BCD
    assertEquals("12:30:00", conv(0x3012, 24).getStringVal(null));
    // 0x25 puts 25 in the hour byte, which is not a valid hour, so the text reports a time error.
    assertTrue(conv(0x0025, 24).getStringVal(null).startsWith("Time Error: "));
    // The BCD time types 24 and 49 cannot be written.
    for (int type : new int[] { 24, 49 })
    {
      try
      {
        conv(0, type).getRawValueFor("12:30", null);
        fail("type " + type + " written");
      }
      catch (BajaRuntimeException e)
      {
        assertTrue(e.getMessage().startsWith("Unsupported operation"));
      }
    }
  }

  @Test
  public void reservedAndIndexedEncodings()
  {
    // Type 0x24 is reserved, and 0xFFFF reads as -1.
    assertEquals("reserved", conv(0xFFFF, 0x24).getDefaultFacets().gets("description", null));
    assertEquals(-1.0, conv(0xFFFF, 0x24).getNumericVal(null), 0);
    // Type 0x45 is described as indexed type 5 and returns the raw value unscaled.
    assertEquals("indexed Type 5", conv(3, 0x45).getDefaultFacets().gets("description", null));
    assertEquals(3.0, conv(3, 0x45).getNumericVal(null), 0);
  }
}
