/*
 * Holds a received frame as a buffer plus a count of valid bytes. The buffer may be longer than
 * the frame, and getBytes and toDebugString look only at the first len bytes.
 */
package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.baja.util.ByteArrayUtil;

public class AaPhpReceivedMessage extends ReceivedMessage
{

  public byte[] getBytes()
  {
    // Copies so that parsers get an array sized to the frame. len must not exceed data.length, or
    // the loop throws.
    byte[] temp = new byte[len];
    for (int i = 0; i < len; i++)
    {
      temp[i] = data[i];
    }
    return temp;
  }

  /**
   * Replaces only the buffer; call setLength as well when the frame size changes.
   */
  public void setBytes(byte[] data)
  {
    this.data = data;
  }

  public int getLength()
  {
    return len;
  }

  public void setLength(int len)
  {
    this.len = len;
  }

  public String toDebugString()
  {
    StringWriter s = new StringWriter();
    ByteArrayUtil.hexDump(new PrintWriter(s), data, 0, len);
    return "\n" + s.toString();
  }

  private byte[] data;
  private int len;

  public AaPhpReceivedMessage(byte[] data, int len)
  {
    this.data = data;
    this.len = len;
  }

}
