/*
 * Builds the read request for one attribute or object named by an aaphp ord. The constructor
 * parses the ord once, and getCommandCode picks the command from the ord's kind. write lays out
 * the start character, unit byte, command code, the body for that kind, the CRC and the
 * terminator. toResponse wraps the reply bytes in an AaPhpReadAttributeResponse.
 */
package com.tridium.aaphp.messages;

import com.tridium.aaphp.util.AaPhpOrdParser;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

public class AaPhpReadAttributeRequest extends AaPhpMessage
{
  /**
   * Point attributes and quoted point objects share the point read code. An ord that fits none of
   * the three kinds throws, both here and again in write.
   */
  protected String getCommandCode()
  {
    if(aaphpOrdParser.isChannelAttr())
    {
      return MSG_CODE_READ_CHANNEL;
    }
    else
    if(aaphpOrdParser.isPointAttr())
    {
      return MSG_CODE_READ_POINT;
    }
    else
    if(aaphpOrdParser.isPointObject())
    {
      return MSG_CODE_READ_POINT;
    }
    else
    {
      throw new BajaRuntimeException("Unrecognized aaphp ord:" + aaphpOrd);
    }
  }

////////////////////////////////////////////////////////////////
// Message
////////////////////////////////////////////////////////////////

  public void write(OutputStream os)
  {
    // A new buffer for each call keeps the CRC limited to this frame's bytes.
    AaPhpOutputStream aos = new AaPhpOutputStream();
    
    // write start-of-message char
    aos.write(TX_MSG_START);
    
    // write device address
    aos.write(getUnitNumberAddress());
    
    // write command type request
    aos.writeCmdCode(getCommandCode());
    
    // write channel/point-object data in ascii
    if(aaphpOrdParser.isChannelAttr())
    {
      // The channel text is sent as given, with no padding, followed by the two-character
      // attribute code.
      aos.writeChannel(aaphpOrdParser.getChannel());

      aos.writeAttribute(aaphpOrdParser.getAttr());
    }
    else
    if(aaphpOrdParser.isPointAttr())
    {
      aos.writePointName(aaphpOrdParser.getPoint());

      aos.writeAttribute(aaphpOrdParser.getAttr());
    }
    else
    if(aaphpOrdParser.isPointObject())
    {
      // object name is enclosed in single quotes
      aos.write(OBJECT_QUOTE);

      // The object name's length varies, so the surrounding quotes mark where the field ends.
      aos.writeObjectName(aaphpOrdParser.getObject());

      aos.write(OBJECT_QUOTE);
    }
    else
    {
      throw new BajaRuntimeException("Unrecognized aaphp ord:" + aaphpOrd);
    }
    
    // The CRC goes after the whole body and before the terminator, which is not included in it.
    aos.writeCrc();
    
    // write end-of-message char
    aos.write(TX_MSG_TERMINATE);
    
    try
    {
      os.write(aos.toByteArray());
    }
    catch(IOException ioe)
    {
      // Link failures are rethrown as an unchecked BajaRuntimeException.
      throw new BajaRuntimeException(ioe);
    }
  }

  public Message toResponse(ReceivedMessage msg)
  {
    // Assumes the received message is an AaPhpReceivedMessage, whose getBytes returns only its
    // valid bytes.
    return new AaPhpReadAttributeResponse(new AaPhpInputStream(((AaPhpReceivedMessage) msg).getBytes()));
  }

  public AaPhpReadAttributeRequest(int unitNumberAddress, String aaphpOrd)
  {
    super(unitNumberAddress); 
    this.aaphpOrd = aaphpOrd;
    this.aaphpOrdParser = new AaPhpOrdParser(aaphpOrd);
  }

  final String aaphpOrd;
  final AaPhpOrdParser aaphpOrdParser;
}
