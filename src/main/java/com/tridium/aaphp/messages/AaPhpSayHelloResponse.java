/*
 * Say-hello reply; parsing and the unit-number check come from AaPhpSimpleAckResponse.
 */
package com.tridium.aaphp.messages;

/**
 * AaPhpSayHelloResponse
 *
 */
public class AaPhpSayHelloResponse extends AaPhpSimpleAckResponse
{
  public AaPhpSayHelloResponse(int unitNumber, AaPhpInputStream aapin)
  {
    super(unitNumber, aapin);
  }
}
