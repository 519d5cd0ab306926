package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.sys.BajaRuntimeException;

public class AaPhpReadNextAttributeRequest extends AaPhpReadAttributeRequest
{
  protected String getCommandCode()
  {
    if(aaphpOrdParser.isChannelAttr())
    {
      return "06";
    }
    else
    if(aaphpOrdParser.isPointAttr())
    {
      return "07";
    }
    else
    if(aaphpOrdParser.isPointObject())
    {
      return "07";
    }
    else
    {
      throw new BajaRuntimeException("Unrecognized aaphp ord:" + aaphpOrd);
    }
  }

////////////////////////////////////////////////////////////////
// AaPhpMessageDataAccess
////////////////////////////////////////////////////////////////

  public Message toResponse(ReceivedMessage msg)
  {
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
