/*
 * Requests the message text held by a device and gathers the replies. write sends a frame with
 * only the start character, unit byte, command code, CRC and terminator. readAllMessages repeats
 * that same request through the network until the device stops answering with '=', joining
 * continuation replies onto the message they follow.
 */
package com.tridium.aaphp.messages;

import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.baja.sys.BajaRuntimeException;

public class AaPhpReadMessageTextRequest extends AaPhpMessage
{

////////////////////////////////////////////////////////////////
// Message
////////////////////////////////////////////////////////////////

  public void write(OutputStream os)
  {
    // The frame has no body, so the CRC covers just the start character, unit byte and command
    // code.
    AaPhpOutputStream aos = new AaPhpOutputStream();
    
    // write start-of-message char
    aos.write(TX_MSG_START);
    
    // write device address (unit #)
    aos.write(getUnitNumberAddress());
    
    // write command type request
    aos.writeCmdCode(MSG_CODE_READ_MESSAGE_TEXT);
    
    aos.writeCrc();
    
    // write end-of-message char
    aos.write(TX_MSG_TERMINATE);
    
    try
    {
      os.write(aos.toByteArray());
    }
    catch(IOException ioe)
    {
      throw new BajaRuntimeException(ioe);
    }
  }

  public Message toResponse(ReceivedMessage msg)
  {
    return new AaPhpReadMessageTextResponse(unitNumberAddress,
      new AaPhpInputStream(((AaPhpReceivedMessage) msg).getBytes()));
  }

////////////////////////////////////////////////////////////////
// Specialized static methods
////////////////////////////////////////////////////////////////

  public static AaPhpReadMessageTextResponse[] readAllMessages(
    BAaPhpNetwork network, int unitNumberAddress)
  {
    // The same request is sent on every pass. The loop ends only when a reply is missing or its
    // type is not '='.
    AaPhpReadMessageTextRequest request =
      new AaPhpReadMessageTextRequest(unitNumberAddress);
    
    AaPhpReadMessageTextResponse response = null;
    AaPhpReadMessageTextResponse mainMessage = null;
    
    Vector v = new Vector();

    do
    {
      response = (AaPhpReadMessageTextResponse) network.sendSync(request);

      if(       (response != null)
                && (response.getResponseType() == '=') )
      {
        // A continuation ('-' as first character) extends the message being built. A continuation
        // with no message before it is dropped.
        if(response.isContinuation())
        {
          if(mainMessage != null)
          {
            mainMessage.appendText(response.getText());
          }
        }
        else
        {
          // A new message closes the previous one, which is stored only at this point. An '='
          // reply with no text is not a continuation, so it is also stored as a message.
          if(mainMessage != null)
          {
            v.addElement(mainMessage);
          }
          mainMessage = response;
        }
      }
      else
      if(mainMessage != null)
      {
        // Stores the last pending message as the loop ends, since nothing else adds it.
        v.addElement(mainMessage);
      }
    }
    while((response != null) && (response.getResponseType() == '='));
    
    // Returns null rather than an empty array when nothing was gathered, so callers must check for
    // null.
    if(v.size() > 0)
    {
      AaPhpReadMessageTextResponse[] results =
        new AaPhpReadMessageTextResponse[v.size()];
      v.copyInto(results);
      
      return results;
    }
    else
    {
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  AaPhpReadMessageTextRequest(int unitNumberAddress)
  {
    super(unitNumberAddress);
  }

}
