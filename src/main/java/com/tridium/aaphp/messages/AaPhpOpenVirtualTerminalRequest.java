/*
 * Builds the open virtual terminal frame for one device and reads the device's reply as a simple
 * acknowledgement.
 */
package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

/**
 * @see AaPhpMessageConst#MSG_CODE_OPEN_VTERM
 */
public class AaPhpOpenVirtualTerminalRequest
  extends AaPhpMessage
{

  /**
   * @return command code indicating that an "Open Virtual Terminal" is
   *         requested.
   */
  protected String getCommandCode()
  {
    return MSG_CODE_OPEN_VTERM;
  }

  /**
   * @see Message#write
   * 
   * @param out
   */
  public void write(OutputStream out)
  {
    AaPhpOutputStream tempOut = new AaPhpOutputStream();

    tempOut.write(TX_MSG_START);
    tempOut.write(getUnitNumberAddress());
    // No payload follows the command code, which comes from the overridable getCommandCode. The
    // frame is just the start character, address, code, CRC and carriage return.
    tempOut.writeCmdCode(getCommandCode());
    tempOut.writeCrc();
    tempOut.write(TX_MSG_TERMINATE);

    try
    {
      // The whole frame reaches out in one write, and an IOException is rethrown unchecked because
      // write declares none.
      out.write(tempOut.toByteArray());
    } catch (IOException ioe)
    {
      throw new BajaRuntimeException(ioe);
    }
  }

  /**
   * @see Message#toResponse
   * 
   * @param message
   * @return AaPhpSimpleAckResponse
   */
  public Message toResponse(ReceivedMessage message)
  {
    // The cast assumes the received message is an AaPhpReceivedMessage.
    return new AaPhpSimpleAckResponse(getUnitNumberAddress(),
      new AaPhpInputStream(((AaPhpReceivedMessage) message).getBytes()));
  }

  /**
   * Constructor.
   * 
   * @param unitNumberAddress
   */
  public AaPhpOpenVirtualTerminalRequest(int unitNumberAddress)
  {
    super(unitNumberAddress);
  }
}
