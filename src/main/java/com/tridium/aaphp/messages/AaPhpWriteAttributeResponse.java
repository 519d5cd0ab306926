package com.tridium.aaphp.messages;

/**
 * AaPhpWriteAttributeResponse
 *
 */
public class AaPhpWriteAttributeResponse extends AaPhpSimpleAckResponse
{
  /**
   * Success and error handling come from the simple ack, including the unit address check.
   */
  AaPhpWriteAttributeResponse(int unitNumber, AaPhpInputStream aapin)
  {
    super(unitNumber, aapin);

    // [1 byte] Response type char. ( / successful acknowledgement, ? error response)
    // For error responses:
    //   [2 bytes] Error response class. Valid values are listed below.
    //   [2 bytes] Error response number. Valid values are listed below.
    //   [10-80 bytes] Error response message.
  }
}
