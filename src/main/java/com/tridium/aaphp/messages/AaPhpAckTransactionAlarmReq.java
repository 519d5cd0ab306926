/*
 * Builds the frame that acknowledges a transaction alarm on one device, identified by a
 * transaction id, and turns the device's reply into an acknowledge response.
 */
package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

/**
 * @see AaPhpMessageConst#MSG_CODE_ACK_TRANSACTION
 */
public class AaPhpAckTransactionAlarmReq
  extends AaPhpMessage
{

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
    tempOut.writeCmdCode(MSG_CODE_ACK_TRANSACTION);
    // The transaction id is the only payload, placed between the command code and the CRC.
    tempOut.writeRawDataHex16(transactionId);
    tempOut.writeCrc();
    tempOut.write(TX_MSG_TERMINATE);

    try
    {
      // The frame is assembled in memory first and handed to out in a single write.
      out.write(tempOut.toByteArray());
    } catch (IOException ioe)
    {
      // write declares no checked exceptions, so the IOException is wrapped in an unchecked one.
      throw new BajaRuntimeException(ioe);
    }
  }

  /**
   * @see Message#toResponse
   * 
   * @param message
   * @return AaPhpAckTransactionAlarmResponse
   */
  public Message toResponse(ReceivedMessage message)
  {
    return new AaPhpAckTransactionAlarmResponse(getUnitNumberAddress(),
      new AaPhpInputStream(((AaPhpReceivedMessage) message).getBytes()));
  }

  /**
   * Constructor.
   * 
   * @param unitNumberAddress
   * @param transactionId
   */
  public AaPhpAckTransactionAlarmReq(int unitNumberAddress, int transactionId)
  {
    super(unitNumberAddress);
    this.transactionId = transactionId;
  }

  final int transactionId;

}
