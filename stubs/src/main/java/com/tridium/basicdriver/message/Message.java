// Stand-in for the Niagara framework (com.tridium.basicdriver.message.Message): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.message;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * A message of a basic driver: a request writes its bytes to the line and
 * turns the bytes received for it into its response message.
 */
public abstract class Message
{
  /** Write this message's bytes. */
  public abstract void write(OutputStream out);

  /** The response to this request, built from the message received for it. */
  public abstract Message toResponse(ReceivedMessage received);

  /** A readable form of this message for logs. */
  public String toDebugString()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try
    {
      write(out);
    }
    catch (RuntimeException e)
    {
      return getClass().getName();
    }
    byte[] b = out.toByteArray();
    StringBuilder sb = new StringBuilder(getClass().getName()).append(':');
    for (int i = 0; i < b.length; ++i)
    {
      sb.append(' ').append(Character.forDigit((b[i] >> 4) & 0xf, 16)).append(Character.forDigit(b[i] & 0xf, 16));
    }
    return sb.toString();
  }

  public String toString()
  {
    return getClass().getName();
  }
}
