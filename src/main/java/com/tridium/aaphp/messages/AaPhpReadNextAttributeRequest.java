/*
 * Asks for the attribute or object that follows the one named by the ord. It reuses the parent's
 * write, whose call to getCommandCode reaches the override here, so the read-next codes are sent
 * instead of the read codes. toResponse hands the ord parser to the reply so that it can work out
 * the next ord.
 */
package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.sys.BajaRuntimeException;

public class AaPhpReadNextAttributeRequest extends AaPhpReadAttributeRequest
{
  /**
   * Uses the same kind checks in the same order as the parent, so write and this method agree on
   * which body is sent.
   */
  protected String getCommandCode()
  {
    if(aaphpOrdParser.isChannelAttr())
    {
      return MSG_CODE_READ_NEXT_CHANNEL;
    }
    else
    if(aaphpOrdParser.isPointAttr())
    {
      return MSG_CODE_READ_NEXT_POINT;
    }
    else
    if(aaphpOrdParser.isPointObject())
    {
      return MSG_CODE_READ_NEXT_POINT;
    }
    else
    {
      throw new BajaRuntimeException("Unrecognized aaphp ord:" + aaphpOrd);
    }
  }

////////////////////////////////////////////////////////////////
// Message
////////////////////////////////////////////////////////////////

  public Message toResponse(ReceivedMessage msg)
  {
    // The parser is shared with the response, which builds the next ord from the attribute name
    // the device returns.
    return new AaPhpReadNextAttributeResponse(aaphpOrdParser,
        new AaPhpInputStream(((AaPhpReceivedMessage) msg).getBytes()));
  }

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public AaPhpReadNextAttributeRequest(int unitNumberAddress, String aaphpOrd)
  {
    super(unitNumberAddress, aaphpOrd);
  }

}
