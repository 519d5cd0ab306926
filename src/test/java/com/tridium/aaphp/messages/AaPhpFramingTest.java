package com.tridium.aaphp.messages;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.baja.sys.LocalizableRuntimeException;

import org.junit.Test;

/**
 * Request framing: ';' unit command fields CRC CR, with the CRC as CRC-16/ARC
 * (poly 0xA001 reflected, init 0) over everything before it, written low byte
 * first as upper-case hex. The expected CRCs were computed independently.
 */
public class AaPhpFramingTest
{
  @Test
  public void requestFrames()
  {
    assertEquals(";\u00050F88D7\r", frame(new AaPhpSayHelloRequest(5)));
    assertEquals(";\u0007005VA2BEE\r",
      frame(new AaPhpReadAttributeRequest(7, "aaphp:|channel:5|attr:VA")));
    // point name padded right to 12 characters
    assertEquals(";\u000702OAT         PVCAFA\r",
      frame(new AaPhpReadAttributeRequest(7, "aaphp:|point:OAT|attr:PV")));
    // object name in single quotes
    assertEquals(";\u000702'ZONE TEMP:PV'C5CA\r",
      frame(new AaPhpReadAttributeRequest(7, "aaphp:|point:|object:ZONE TEMP:PV")));
    // read-next uses its own command codes
    assertEquals("06", frame(new AaPhpReadNextAttributeRequest(7, "aaphp:|channel:5|attr:VA")).substring(2, 4));
    assertEquals("07", frame(new AaPhpReadNextAttributeRequest(7, "aaphp:|point:OAT|attr:PV")).substring(2, 4));
  }

  @Test
  public void writtenCrcIsAccepted()
  {
    byte[] noCr = bytesWithoutCr(new AaPhpReadAttributeRequest(7, "aaphp:|point:OAT|attr:PV"));
    assertTrue(AaPhpOutputStream.checkCrc(noCr));
    assertEquals(';', new AaPhpInputStream(noCr).readResponseType());
  }

  @Test
  public void corruptedFrameIsRejectedWithCrcError()
  {
    byte[] good = bytesWithoutCr(new AaPhpReadAttributeRequest(7, "aaphp:|point:OAT|attr:PV"));

    byte[] badCrc = good.clone();
    badCrc[badCrc.length - 1] = (byte)(badCrc[badCrc.length - 1] == 'A' ? 'B' : 'A');
    byte[] badData = good.clone();
    badData[4] = 'P';

    for (byte[] bad : Arrays.asList(badCrc, badData))
    {
      assertFalse(AaPhpOutputStream.checkCrc(bad));
      try
      {
        new AaPhpInputStream(bad);
        fail("corrupted frame accepted: " + new String(bad));
      }
      catch (LocalizableRuntimeException e)
      {
        assertEquals("aaphp", e.getLexiconModule());
        assertEquals("crcError", e.getLexiconKey());
        assertEquals("CRC error: the received AaPhp message failed its checksum check.", e.getMessage());
      }
    }
    // without crc checking, or for a '*' frame, the bytes are taken as they are
    new AaPhpInputStream(badData, false);
    badData[0] = '*';
    new AaPhpInputStream(badData);
  }

  private static byte[] bytesWithoutCr(AaPhpMessage m)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    m.write(out);
    byte[] b = out.toByteArray();
    assertEquals('\r', b[b.length - 1]);
    return Arrays.copyOf(b, b.length - 1);
  }

  private static String frame(AaPhpMessage m)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    m.write(out);
    return new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
  }
}
