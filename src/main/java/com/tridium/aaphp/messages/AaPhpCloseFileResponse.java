/*
 * Reply to a close file request; parsing is wholly inherited from the simple-acknowledge response.
 */
package com.tridium.aaphp.messages;

public class AaPhpCloseFileResponse 
  extends AaPhpSimpleAckResponse
{
  /**
   * Constructor.
   * 
   * @param unitNumberAddress
   * @param inp
   */
  public AaPhpCloseFileResponse(int unitNumberAddress, AaPhpInputStream inp)
  {
    super(unitNumberAddress, inp);
  }
}
