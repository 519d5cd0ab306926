package com.tridium.aaphp.messages;

import javax.baja.util.TextUtil;

/**
 * AaPhpVirtualTerminalResponse
 *
 */
public class AaPhpVirtualTerminalResponse extends AaPhpResponse
{
// Public
  public boolean isEmpty()
  {
    boolean result = false;
    if (messageText.length() == 0)
      result = true;
    return result;
  }

  public String getMessageText()
  {
    return messageText;
  }


  public AaPhpVirtualTerminalResponse(AaPhpInputStream aapin)
  {
    super(aapin);

    // [1 byte] Response type char. ( / successful acknowledgement, ? error response)
    // For successful terminal messages:
    //   [1 byte] Unit number address of sender of response.
    //   [1-250 bytes] Message response text. ANSI 7-bit ASCII
    // For error responses:
    //   [2 bytes] Error response class and number. See AAPHPERR.TXT for class and number definitions.
    //   [10-80 bytes] Error response message.
    if (!isError() && aapin.available() > 1)
    {
      // Skip the unit number address of the sender
      aapin.readString(1);
      // With one byte or less left after the address, messageText stays "" and isEmpty returns
      // true.
      if (aapin.available() > 1)
      {
        rawMessageText = aapin.readMessageText();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rawMessageText.length(); ++i)
        {
          char ch = rawMessageText.charAt(i);
          if (ch == CHAR_ESC)
          {
            // ESC is followed by two hex digits giving the real char, e.g. ESC "0D" gives 0x0D;
            // fewer than two following chars makes substring throw.
            ch = (char)(Integer.parseInt(rawMessageText.substring(i+1, i+3), 16));
            // Bell character, just skip it
            if (ch != CHAR_BELL)
              sb.append(ch);
            // Skips the two hex digits just decoded.
            i += 2;
          }
          else
          {
            sb.append(ch);
          }
        }
        // Replace /r/n and /n/r with just /n.
        sb = TextUtil.replace(sb, "\r\n", "\n");
        // Both pairs must be collapsed before the lone-CR pass below, otherwise "\r\n" would turn
        // into "\n\n".
        sb = TextUtil.replace(sb, "\n\r", "\n");
        // Replace remaining /r with /n
        sb = TextUtil.replace(sb, "\r", "\n");
        messageText = sb.toString();
      }
    }
  }

// Private
  private String messageText = "";
  private String rawMessageText = "";

  static final int CHAR_ESC = 0x1b;
  static final int CHAR_BELL = 0x07;
  static final int CHAR_CR = 0x0d;
}
