package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;

/**
 * @see AaPhpMessageConst#MSG_CODE_CLOSE_FILE
 */
public class AaPhpCloseFileRequest 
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
    tempOut.writeCmdCode(MSG_CODE_CLOSE_FILE);
    // The file number goes out through plain write, while the open request uses writeFileNum.
    tempOut.write(fileNum);
    tempOut.writeCrc();
    tempOut.write(TX_MSG_TERMINATE);

    try
    {
      out.write(tempOut.toByteArray());
    } 
    catch (IOException ioe) 
    { throw new BajaRuntimeException(ioe); }
  }

  /**
   * @see Message#toResponse
   * 
   * @param message
   * @return AaPhpCloseFileResponse
   */
  public Message toResponse(ReceivedMessage message)
  {
    return new AaPhpCloseFileResponse(getUnitNumberAddress(),
      new AaPhpInputStream(((AaPhpReceivedMessage) message).getBytes()));
  }

  /**
   * Constructor.
   * 
   * @param unitNumberAddress Unit Number Address of file
   * @param fileNum Number of file to close
   */
  public AaPhpCloseFileRequest(int unitNumberAddress, char fileNum) 
  {
    super(unitNumberAddress);
    this.fileNum = fileNum;
  }

  /**
   * Stored as int, widened from the char passed in.
   */
  final int fileNum;

}
