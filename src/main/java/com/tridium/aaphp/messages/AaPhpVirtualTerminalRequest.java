package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

/**
 * AaPhpVirtualTerminalRequest
 *
 */
public class AaPhpVirtualTerminalRequest extends AaPhpMessage
{
  protected String getCommandCode()
  {
    return MSG_CODE_EXCH_VTERM_PACKET;
  }

  public void write(OutputStream out)
  {
    // [1 byte] Command char. ( ; equals send command)
    // [1 byte] Unit number address
    // [2 bytes] Command code.
    // [0-1000 bytes] Command data. (Command data varies with each command code.)
    // [2 bytes] CRC checksum of command data only.
    // [1 byte] End of message char. (carriage return)

    AaPhpOutputStream aapout = new AaPhpOutputStream();
    aapout.write(TX_MSG_START);
    aapout.write(getUnitNumberAddress());
    aapout.writeCmdCode(getCommandCode());
    // The terminal text is the command data, written after the command code and before the CRC.
    aapout.writeVirtualTerminal(terminalData);
    aapout.writeCrc();
    aapout.write(TX_MSG_TERMINATE);

    try
    {
      out.write(aapout.toByteArray());
    }
    catch (IOException e)
    {
      // The IOException reaches the caller of write as a BajaRuntimeException.
      throw new BajaRuntimeException(e);
    }
  }

  public Message toResponse(ReceivedMessage message)
  {
    AaPhpInputStream aapin = new AaPhpInputStream(((AaPhpReceivedMessage)message).getBytes());
    // The reply carries text rather than a plain ack, so no unit number is passed and the sender's
    // address is not checked.
    return new AaPhpVirtualTerminalResponse(aapin);
  }

  public AaPhpVirtualTerminalRequest(int unitNumber, String terminalData)
  {
    super(unitNumber);
    this.terminalData = terminalData;
  }

  final String terminalData;
}
