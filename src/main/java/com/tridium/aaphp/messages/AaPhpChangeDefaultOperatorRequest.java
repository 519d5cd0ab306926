package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.util.TextUtil;

/**
 * @see AaPhpMessageConst#MSG_CODE_CHG_DFLT_OPER
 */
public class AaPhpChangeDefaultOperatorRequest
  extends AaPhpMessage
{

  /**
   * @return command code indicating that a "Change Default Operator" is
   *         requested.
   */
  protected String getCommandCode()
  {
    return MSG_CODE_CHG_DFLT_OPER;
  }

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
    tempOut.writeCmdCode(getCommandCode());
    // Both fields have fixed widths, 12 and 6, set in the constructor, so the frame length never
    // depends on the input.
    tempOut.writeChannel(username);
    tempOut.writeChannel(password);
    tempOut.writeCrc();
    tempOut.write(TX_MSG_TERMINATE);

    try
    {
      out.write(tempOut.toByteArray());
    } catch (IOException ioe)
    {
      throw new BajaRuntimeException(ioe);
    }
  }

  /**
   * @see Message#toResponse
   * 
   * @param message
   * @return AaPhpSimpleAckResponse
   */
  public Message toResponse(ReceivedMessage message)
  {
    return new AaPhpSimpleAckResponse(getUnitNumberAddress(),
      new AaPhpInputStream(((AaPhpReceivedMessage) message).getBytes()));
  }

  /**
   * Constructor.
   * 
   * @param unitNumberAddress
   * @param username:  Username of new default operator.  Must be 
   *                   left justified and exactly twelve bytes
   * @param password:  Password of new default operator (6 digit pin).
   */
  public AaPhpChangeDefaultOperatorRequest(int unitNumberAddress, String username, 
    String password)
  {
    // Fields are cut or padded to width. For example, "bob" becomes 12 characters and a
    // 14-character name keeps its first 12. A null username or password throws on length().
    super(unitNumberAddress);
    
    // Need exactly 12 char username.  Truncate if too long.
    if (username.length() > 12)
      this.username = username.substring(0, 12);
    else
      this.username = TextUtil.padRight(username, 12);    
    
    // Need exactly 6 char password.  Truncate if too long.
    if (password.length() > 6)
      this.password = password.substring(0, 6);
    else
      this.password = TextUtil.padRight(password, 6);  
  }

  final String username;
  final String password;
}
