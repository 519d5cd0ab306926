package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.util.ByteArrayUtil;

/**
 * AaPhpWhoAreYouRequest
 *
 */
public class AaPhpWhoAreYouRequest extends Message implements AaPhpMessageConst
{
  public void write(OutputStream out)
  {
    // [1 byte] Command char. ( ; equals send command)
    // [1 byte] Unit number address
    // [2 bytes] Command code.
    // [0-1000 bytes] Command data. (Command data varies with each command code.)
    // [2 bytes] CRC checksum of command data only.
    // [1 byte] End of message char. (carriage return)
    // For wildcard request, the command code is '?' and there is no address so there is also no CRC.

    AaPhpOutputStream aapout = new AaPhpOutputStream();
    aapout.write(TX_MSG_START);
    // 63 is the '?' wildcard command char; with no unit address there is no CRC, so the frame is
    // just start, '?', terminator.
    aapout.write(63);
    aapout.write(TX_MSG_TERMINATE);
    try
    {
      out.write(aapout.toByteArray());
    }
    catch (IOException e)
    {
      throw new BajaRuntimeException(e);
    }
  }

  /**
   * The reply to the wildcard is a bare unit number with no response type char.
   */
  public Message toResponse(ReceivedMessage message)
  {
    AaPhpInputStream aapin = new AaPhpInputStream(((AaPhpReceivedMessage)message).getBytes(), false);
    return new AaPhpWhoAreYouResponse(aapin);
  }

  public String toDebugString()
  {
    StringWriter sw = new StringWriter();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // The debug text is a hex dump of the exact bytes write would send.
    write(baos);
    ByteArrayUtil.hexDump(new PrintWriter(sw), baos.toByteArray(), 0, baos.toByteArray().length);
    return "\n" + sw.toString();
  }
}
