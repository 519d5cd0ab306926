package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

/**
 * AaPhpSimpleAckResponse
 *
 */
public class AaPhpSimpleAckResponse extends AaPhpResponse
{
  public void write(OutputStream out)
  {
    throw new IllegalStateException("Response messages should be sent out the comm port.");
  }

  public Message toResponse(ReceivedMessage message)
  {
    throw new IllegalStateException("There are no responses to a response message.");
  }


  /**
   * The base constructor has already consumed the type char and any error fields, so the next byte
   * is the responder's address.
   */
  public AaPhpSimpleAckResponse(int unitNumber, AaPhpInputStream aapin)
  {
    super(aapin);

    // [1 byte] Response type char. (/ successful acknowledgement, ? error response)
    // For successful responses:
    //   [1 byte] Unit number address of responding unit.
    // For error responses:
    //   [2 bytes] Error response class. All unit error responses are standardized to "05".
    //   [2 bytes] Error response number. Valid values are listed below.
    //   [10-80 bytes] Error response message.

    if (!isError())
    {
      // How do we determine if it's a valid address number?  let's compare it with the originating address
      int address =  aapin.read();
      // A success reply from any other unit throws BajaRuntimeException; error replies skip this
      // check.
      if (address != unitNumber)
      {
        throw new BajaRuntimeException("Unit number address in simple ack response ("
                                       + address + ") does not match that in say hello request ("
                                       + unitNumber + ").");
      }
    }
  }
}
