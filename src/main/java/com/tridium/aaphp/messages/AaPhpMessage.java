package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.baja.util.ByteArrayUtil;

/**
 * This is the root Message parent class for an AAPhp Message.
 */
public abstract class AaPhpMessage
  extends Message
  implements AaPhpMessageConst
{

  public int getUnitNumberAddress()
  {
    return unitNumberAddress;
  }

  /**
   * Print a hex dump of written buffer
   *
   * @return a hex representation of the bytes written for this message
   */
  public String toDebugString()
  {
    // Runs write, so the dump shows the full frame including CRC and terminator.
    StringWriter buf = new StringWriter();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    write(out);
    ByteArrayUtil.hexDump(new PrintWriter(buf), out.toByteArray(), 0, out.toByteArray().length);
    return "\n" + buf.toString();
  }

  /**
   * Constructor
   *
   * @param unitNumberAddress device's unit number address
   */
  public AaPhpMessage(int unitNumberAddress)
  {
    this.unitNumberAddress = unitNumberAddress;
  }

  final int unitNumberAddress;

}
