/*
 * Reply to an acknowledge-transaction request; parsing is wholly inherited from the
 * simple-acknowledge response.
 */
package com.tridium.aaphp.messages;

public class AaPhpAckTransactionAlarmResponse
  extends AaPhpSimpleAckResponse
{
  /**
   * Constructor.
   * 
   * @param unitNumberAddress
   * @param inp
   */
  public AaPhpAckTransactionAlarmResponse(int unitNumberAddress, AaPhpInputStream inp)
  {
    super(unitNumberAddress, inp);
  }
}
