/*
 * Reply to the wildcard who-are-you request, holding the one unit-number byte read at
 * construction; write does nothing and toResponse returns null.
 */
package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.OutputStream;

/**
 * AaPhpWhoAreYouResponse
 *
 */
public class AaPhpWhoAreYouResponse extends Message
{
  public void write(OutputStream out)
  {
  }

  public Message toResponse(ReceivedMessage message)
  {
    return null;
  }

// Public
  public int getUnitNumber()
  {
    return unitNumber;
  }

  /**
   * Treats the byte as a hex digit char: '0'-'9' (0x30-0x39) subtracts 0x30, anything else
   * subtracts 0x37, so 'A' (0x41) gives 10.
   */
  public int getStarUnitNumber()
  {
    int result = 0;
    if (unitNumber > 0x2f && unitNumber < 0x3a)
      result = unitNumber - 0x30;
    else
      result = unitNumber - 0x37;
    return result;
  }

  public AaPhpWhoAreYouResponse(AaPhpInputStream aapin)
  {
    // [1 byte] Unit number.
    unitNumber = aapin.read();
  }

  int unitNumber;

}
