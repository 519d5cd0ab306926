package com.tridium.aaphp.messages;

import static org.junit.Assert.*;

import javax.baja.sys.BajaRuntimeException;

import org.junit.Test;

/**
 * Answers as AaPhpCommReceiver hands them over: start char kept, CR dropped,
 * in a buffer that may be longer than the message length.
 */
public class AaPhpResponseTest
{
  static final String POINT_ORD = "aaphp:|point:OAT|attr:PV";

  @Test
  public void errorAnswer()
  {
    AaPhpReadAttributeResponse r = (AaPhpReadAttributeResponse)
      new AaPhpReadAttributeRequest(7, POINT_ORD).toResponse(received("?0503Bad attribute"));
    assertTrue(r.isError());
    assertEquals('?', r.getResponseType());
    assertEquals("05", r.getErrorClass());
    assertEquals("03", r.getErrorNumber());
    assertEquals("Bad attribute", r.getErrorMsg());
    assertNull(r.getAttrConv());
  }

  @Test
  public void valueAnswer()
  {
    // raw data is 4 hex bytes, least significant first
    AaPhpReadAttributeResponse r = (AaPhpReadAttributeResponse)
      new AaPhpReadAttributeRequest(7, POINT_ORD).toResponse(received("=PV019CFF0000"));
    assertFalse(r.isError());
    assertNull(r.getErrorMsg());
    assertEquals("PV", r.getAttributeName());
    assertEquals(1, r.getEncodingValue());
    assertEquals(0xFF9CL, r.getRawDataHex());
    assertEquals(-10.0, r.getFloatValue(null), 1e-9);

    AaPhpReadNextAttributeResponse next = (AaPhpReadNextAttributeResponse)
      new AaPhpReadNextAttributeRequest(7, POINT_ORD).toResponse(received("=HI6400010000"));
    assertEquals("aaphp:|point:OAT|attr:HI", next.getNextAaPhpOrd());
    assertEquals(0x100L, next.getRawDataHex());
  }

  @Test
  public void sayHelloAnswerMustComeFromTheAddressedUnit()
  {
    byte[] ack = { '=', 5 };
    assertFalse(((AaPhpResponse)new AaPhpSayHelloRequest(5).toResponse(new AaPhpReceivedMessage(ack, 2))).isError());
    try
    {
      new AaPhpSayHelloRequest(6).toResponse(new AaPhpReceivedMessage(ack, 2));
      fail("answer of unit 5 taken for unit 6");
    }
    catch (BajaRuntimeException expected) {}
  }

  @Test
  public void readMessageTextAnswers()
  {
    AaPhpReadMessageTextResponse r = (AaPhpReadMessageTextResponse)new AaPhpReadMessageTextRequest(1)
      .toResponse(received("=\u000100017/00003 ALM MON 15 JAN 24 08:30:00 Supply air"));
    assertEquals("Supply air", r.getText());
    // an error answer (no messages kept) is no message text
    r = (AaPhpReadMessageTextResponse)new AaPhpReadMessageTextRequest(1).toResponse(received("?0501No messages"));
    assertTrue(r.isError());
    assertEquals("", r.getMessageText());
  }

  /** The answer with its CRC as the device computes it, in a larger, dirty buffer. */
  private static AaPhpReceivedMessage received(String answer)
  {
    AaPhpOutputStream out = new AaPhpOutputStream();
    out.write(answer.getBytes(), 0, answer.length());
    out.writeCrc();
    byte[] buf = new byte[64];
    java.util.Arrays.fill(buf, (byte)'Z');
    System.arraycopy(out.toByteArray(), 0, buf, 0, out.size());
    return new AaPhpReceivedMessage(buf, out.size());
  }
}
