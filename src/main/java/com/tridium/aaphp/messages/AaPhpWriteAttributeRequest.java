package com.tridium.aaphp.messages;

import com.tridium.aaphp.util.AaPhpOrdParser;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

/**
 * AaPhpWriteAttributeRequest
 *
 */
public class AaPhpWriteAttributeRequest extends AaPhpMessage
{
  @Override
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

    // Ord forms are tried in order channel, point, object; the first match decides the command
    // code and addressing.
    if (aaphpOrdParser.isChannelAttr())
    {
      // [1 byte] Channel number
      // [1 byte] Attribute type
      // [1 byte] Hold flag ('H' if requested attribute value will remain present in master memory after an alarm, else NULL)
      // [8 bytes] Attribute data (hexadecimal characters)
      aapout.writeCmdCode(MSG_CODE_WRITE_CHANNEL);
      aapout.writeChannel(aaphpOrdParser.getChannel());
      aapout.writeAttribute(aaphpOrdParser.getAttr());
    }
    else if (aaphpOrdParser.isPointAttr())
    {
      // [2 bytes] Point name
      // [1 byte] Attribute type
      // [1 byte] Hold flag
      // [8 bytes] Attribute data
      aapout.writeCmdCode(MSG_CODE_WRITE_POINT);
      aapout.writePointName(aaphpOrdParser.getPoint());
      aapout.writeAttribute(aaphpOrdParser.getAttr());
    }
    else if (aaphpOrdParser.isPointObject())
    {
      // [1 byte]- Single quote (')
      // [0-20 bytes] BACnet object name.
      // [1 byte]- Single quote (')
      // [8 bytes] Attribute data
      aapout.writeCmdCode(MSG_CODE_WRITE_POINT);
      // The object form quotes the name and sends no attribute type; the raw data still follows
      // below.
      aapout.write(OBJECT_QUOTE);
      aapout.writeObjectName(aaphpOrdParser.getObject());
      aapout.write(OBJECT_QUOTE);
    }
    else
    {
      // An ord matching no form fails here at write time, not in the constructor.
      throw new BajaRuntimeException("Unrecognized aaphp ord:" + aaphpOrd);
    }

    // Shared by all three forms: the 32-bit value goes after the addressing and before the CRC.
    aapout.writeRawDataHex32(rawData);
    aapout.writeCrc();
    aapout.write(TX_MSG_TERMINATE);

    try
    {
      out.write(aapout.toByteArray());
    }
    catch (IOException e)
    {
      throw new BajaRuntimeException(e);
    }
  }

  @Override
  public Message toResponse(ReceivedMessage message)
  {
    AaPhpInputStream aapin = new AaPhpInputStream(((AaPhpReceivedMessage)message).getBytes());
    return new AaPhpWriteAttributeResponse(getUnitNumberAddress(), aapin);
  }

  public AaPhpWriteAttributeRequest(int unitNumber, String aaphpOrd, long rawData)
  {
    super(unitNumber);
    this.aaphpOrd = aaphpOrd;
    // The ord is parsed once here; write only reads the parser's results.
    this.aaphpOrdParser = new AaPhpOrdParser(aaphpOrd);
    this.rawData = rawData;
  }

  final AaPhpOrdParser aaphpOrdParser;
  final String aaphpOrd;
  final long rawData;
}
