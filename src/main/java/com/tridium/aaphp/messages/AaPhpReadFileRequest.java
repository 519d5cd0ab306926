/*
 * Builds the request for one record of a device file. The frame holds the start character, unit
 * byte, read-file command code, the record number as hex text, the file number as one raw byte,
 * the CRC and the terminator. The reply becomes an AaPhpReadFileResponse.
 */
package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

public class AaPhpReadFileRequest extends AaPhpMessage
{

  /**
   * Sent as hex text, and only the low 16 bits reach the wire.
   */
  final int recordNum;
  /**
   * Sent as one raw byte. write(int) keeps only the char's low 8 bits, e.g. '1' becomes 0x31.
   */
  final char fileNum;

////////////////////////////////////////////////////////////////
// Message
////////////////////////////////////////////////////////////////

  public void write(OutputStream os)
  {
    // Each call builds its own buffer, so writeCrc covers only this frame from the start character
    // through the file number. Record 300 (0x012C) appears as 2C then 01 before the file byte.
    AaPhpOutputStream aos = new AaPhpOutputStream();
    
    // write start-of-message char
    aos.write(TX_MSG_START);
    
    // write device address (unit #)
    aos.write(getUnitNumberAddress());
    
    // write command type request
    aos.writeCmdCode(MSG_CODE_READ_FILE);
    
    // write 16-bit record number
    aos.writeRawDataHex16(recordNum);
    
    // write file number
    aos.write(fileNum);
    
    // write 16-bit crc checksum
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
    // The reply bytes are parsed by the response constructor.
    return new AaPhpReadFileResponse(getUnitNumberAddress(),
      new AaPhpInputStream(((AaPhpReceivedMessage) msg).getBytes()));
  }

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public AaPhpReadFileRequest(int unitNumberAddress, int recordNum, char fileNum)
  {
    super(unitNumberAddress);
    this.recordNum = recordNum;
    this.fileNum = fileNum;
  }

}
