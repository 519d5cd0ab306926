package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

/**
 * AaPhpWriteFileRequest
 *
 */
public class AaPhpWriteFileRequest extends AaPhpMessage
{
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
    aapout.writeCmdCode(MSG_CODE_WRITE_FILE);
    // Command data is the record number, then the file char, then the hex-encoded slice of data.
    aapout.writeRawDataHex16(recordNum);
    aapout.write(fileNum);
    // dataFrom and dataTo are passed on unchanged; this class does not check them against
    // data.length.
    aapout.writeHexBytes(data, dataFrom, dataTo);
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

  public Message toResponse(ReceivedMessage message)
  {
    AaPhpInputStream aapin = new AaPhpInputStream(((AaPhpReceivedMessage)message).getBytes());
    return new AaPhpWriteFileResponse(getUnitNumberAddress(), aapin);
  }

  /**
   *
   * @param unitNumber unit number address of the target unit
   * @param recordNum 4 digit hex number of sector to save data to
   * @param fileNum 1 char of file to save data to
   * @param data bytes to send to file
   * @param dataFrom where to start sending data from this data buffer
   * @param dataTo where to stop sending data this data buffer
   */
  public AaPhpWriteFileRequest(int unitNumber, int recordNum, char fileNum,
                               byte [] data, int dataFrom, int dataTo)
  {
    super(unitNumber);
    this.recordNum = recordNum;
    this.fileNum = fileNum;
    this.dataFrom = dataFrom;
    this.dataTo = dataTo;
    // The array is kept by reference, so changes to it before write change what is sent.
    this.data = data;
  }

  final int recordNum;
  final char fileNum;
  final byte data [];
  final int dataFrom;
  final int dataTo;
}
