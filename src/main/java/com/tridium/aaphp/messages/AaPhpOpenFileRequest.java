/*
 * Builds the open file frame for one device from an aaphp ord, and parses the reply into a
 * response carrying the file size. The ord is parsed once in the constructor. The parser's drive,
 * name, extension, path and file number fill the frame when write runs.
 */
package com.tridium.aaphp.messages;

import com.tridium.aaphp.util.AaPhpOrdParser;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

/**
 * @see AaPhpMessageConst#MSG_CODE_OPEN_FILE
 */
public class AaPhpOpenFileRequest 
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
    tempOut.writeCmdCode(MSG_CODE_OPEN_FILE);
    // Drive form sends the drive, name and extension unquoted, while path form wraps the path in
    // single quotes. Any other ord is rejected only here, at write time.
    if (aaphpOrdParser.isFileDrive())
    {
      tempOut.write(aaphpOrdParser.getDrive());
      tempOut.writeFName(aaphpOrdParser.getFName());
      tempOut.writeExt(aaphpOrdParser.getExt());      
    }
    else if (aaphpOrdParser.isFilePath())
    {
      tempOut.write(PATH_QUOTE);
      tempOut.writeFilePath(aaphpOrdParser.getFilePath());
      tempOut.write(PATH_QUOTE);      
    } 
    else
      throw new BajaRuntimeException("Unrecognized aaphp ord:" + aaphpOrd);
    tempOut.writeFileNum(aaphpOrdParser.getFileNum());
    // The write file job passes its record count here, so a 300 byte file sent in 128 byte records
    // gives 3.
    tempOut.writeRawDataHex16(minSize);
    tempOut.writeCrc();
    tempOut.write(TX_MSG_TERMINATE);

    try
    {
      out.write(tempOut.toByteArray());
    } 
    catch (IOException ioe)
    {
      throw new BajaRuntimeException(ioe);
    }
  }

  /**
   * @see Message#toResponse
   * 
   * @param message
   * @return AaPhpOpenFileResponse
   */
  public Message toResponse(ReceivedMessage message)
  {
    // The reply is CRC checked on construction unless it begins with '*'.
    return new AaPhpOpenFileResponse(getUnitNumberAddress(),
      new AaPhpInputStream(((AaPhpReceivedMessage) message).getBytes()));
  }

  /**
   * Constructor.
   * 
   * @param unitNumberAddress          The target device's unit number address.
   * @param aaphpOrd                   Ord of the file to open.
   * @param minSize                    Minimum size of the file.
   */
  public AaPhpOpenFileRequest(int unitNumberAddress, String aaphpOrd, int minSize)
  {
    super(unitNumberAddress);
    this.aaphpOrd = aaphpOrd;
    this.aaphpOrdParser = new AaPhpOrdParser(aaphpOrd);
    this.minSize = minSize;
  }

  final AaPhpOrdParser aaphpOrdParser;
  final String aaphpOrd;
  final int minSize;
}
