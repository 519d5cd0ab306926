/*
 * Decodes one message-text reply, whose first character picks the kind. A digit means a
 * transaction: a five-digit id, followed by '/' and a source number when structured. '-' means a
 * continuation of the previous message, and anything else is unrestricted text. The structured
 * getters read fixed columns and throw on other kinds; getAbsTime combines them, getText strips
 * the header for each kind, and appendText lets readAllMessages grow one reply with later
 * continuation text.
 */
package com.tridium.aaphp.messages;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.BajaRuntimeException;

public class AaPhpReadMessageTextResponse extends AaPhpSimpleAckResponse
{

  public boolean isEmpty()
  {
    boolean isEm = false;

    // True only when no text was read, which the constructor produces for error replies or when
    // one byte or less is available.
    if(((firstChar == '\0') && (messageText.length() == 0)) )
    {
      isEm = true;
    }

    return isEm;
  }

  public boolean isContinuation()
  {
    boolean isCont = false;

    if(firstChar == '-')
    {
      isCont = true;
    }

    return isCont;
  }

  public boolean isUnrestricted()
  {
    boolean isUnrst = false;

    // An empty reply also counts as unrestricted, since '\0' is neither a digit nor '-'.
    if(!Character.isDigit(firstChar) && (firstChar != '-'))
    {
      isUnrst = true;
    }

    return isUnrst;
  }

  public boolean isUnstructuredTransaction()
  {
    boolean isUnstrucTransact = false;

    if(Character.isDigit(firstChar))
    {
      // Needs at least six characters; a shorter transaction text throws
      // StringIndexOutOfBoundsException.
      if(messageText.charAt(5) != '/')
      {
        isUnstrucTransact = true;
      }
    }

    return isUnstrucTransact;
  }

  public boolean isStructuredTransaction()
  {
    boolean isStrucTransact = false;

    if(Character.isDigit(firstChar))
    {
      if(messageText.charAt(5) == '/')
      {
        isStrucTransact = true;
      }
    }

    return isStrucTransact;
  }

  public boolean isTransaction()
  {
    return Character.isDigit(firstChar);
  }

  public int getTransactionId()
  {
    if(isTransaction())
    {
      // The first five characters are the id, e.g. "00123/..." gives 123. A non-digit among them
      // throws NumberFormatException.
      return Integer.parseInt(messageText.substring(0, 5));
    }
    else
    {
      throw new BajaRuntimeException("Sorry, this is not a "
        + "transaction message!");
    }
  }

  public int getTransactionSource()
  {
    if(isStructuredTransaction())
    {
      // Columns 6 to 10 hold the source number, just after the '/' at column 5.
      return Integer.parseInt(messageText.substring(6, 11));
    }
    else
    {
      throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
    }
  }

  public String getAaPhpMsgClassName()
  {
   if( isStructuredTransaction() || isContinuation())
   {
      // Continuations also carry the class name in columns 12 to 14, trimmed.
      return messageText.substring(12, 15).trim();
   }
   else
   {
     throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
   }
  }

  public String getDayOfWeek()
  {
   if( isStructuredTransaction() )
   {
      return messageText.substring(16, 19).trim();
   }
   else
   {
     throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
   }

  }

  public int getDayOfMonth()
  {
   if( isStructuredTransaction() )
   {
      // Two-digit day in columns 20-21. The trim allows a leading space, so " 4" gives 4.
      return Integer.parseInt(messageText.substring(20, 22).trim());
   }
   else
   {
     throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
   }
  }

  public String getMonthOfYear()
  {
   if( isStructuredTransaction() )
   {
      return messageText.substring(23, 26).trim();
   }
   else
   {
     throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
   }
  }

  public BMonth getBMonth()
  {
    // convert getMonthOfYear to a BMonth instead of string.
    // examples: "JUN", "SEP", "DEC"
    BMonth aBMonth;
    // Upper-casing makes the match case-insensitive, so "Jun" also maps to june.
    String aMonthOfYear = getMonthOfYear().toUpperCase();

    if( aMonthOfYear.equals("JAN") )
    {
      aBMonth = BMonth.january;
    }
    else if ( aMonthOfYear.equals("FEB") )
    {
      aBMonth = BMonth.february;
    }
    else if ( aMonthOfYear.equals("MAR") )
    {
      aBMonth = BMonth.march;
    }
    else if ( aMonthOfYear.equals("APR") )
    {
      aBMonth = BMonth.april;
    }
    else if ( aMonthOfYear.equals("MAY") )
    {
      aBMonth = BMonth.may;
    }
    else if ( aMonthOfYear.equals("JUN") )
    {
      aBMonth = BMonth.june;
    }
    else if ( aMonthOfYear.equals("JUL") )
    {
      aBMonth = BMonth.july;
    }
    else if ( aMonthOfYear.equals("AUG") )
    {
      aBMonth = BMonth.august;
    }
    else if ( aMonthOfYear.equals("SEP") )
    {
      aBMonth = BMonth.september;
    }
    else if ( aMonthOfYear.equals("OCT") )
    {
      aBMonth = BMonth.october;
    }
    else if ( aMonthOfYear.equals("NOV") )
    {
      aBMonth = BMonth.november;
    }
    else if ( aMonthOfYear.equals("DEC") )
    {
      aBMonth = BMonth.december;
    }
    else
    {
      throw new BajaRuntimeException("Unrecognized aaphp month: "+aMonthOfYear+
        ". Please have my program fixed!");
    }
    return aBMonth;
  }

  public int getYear()
  {
    int unadjustedYear;
    int finalYear;
    if( isStructuredTransaction() )
    {
      // Columns 27-28 hold the last two digits of the year.
      unadjustedYear = Integer.parseInt(messageText.substring(27, 29));
    }
    else
    {
     throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
    }

    // anything over 79 is treated as twentieth century stuff with the
    // "19" prepended.
    if(unadjustedYear>=80)
    {
      // For example, 85 gives 1985 and 04 gives 2004, so the window runs from 1980 to 2079.
      finalYear = (1900 + unadjustedYear);
    }
    else // everything else gets a "20" prepended.
    {
      finalYear = 2000 + unadjustedYear;
    }

    return finalYear;
  }

  public int getHour()
  {
   if( isStructuredTransaction() )
   {
      // Hour, minute and second sit in columns 30-31, 33-34 and 36-37. They are parsed without
      // trimming, so a space there throws.
      return Integer.parseInt(messageText.substring(30, 32));
   }
   else
   {
     throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
   }
  }

  public int getMinute()
  {
   if( isStructuredTransaction() )
   {
      return Integer.parseInt(messageText.substring(33, 35));
   }
   else
   {
     throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
   }
  }

  public int getSecond()
  {
   if( isStructuredTransaction() )
   {
      return Integer.parseInt(messageText.substring(36, 38));
   }
   else
   {
     throw new BajaRuntimeException("Sorry, this is not a "
        + "structured transaction message!");
   }
  }

  public BAbsTime getAbsTime()
  {
    // Each getter rechecks the kind, so a non-structured reply throws here. An unknown month name
    // throws from getBMonth.
    return BAbsTime.make(getYear(), getBMonth(), getDayOfMonth(), getHour(),
      getMinute(), getSecond(), 0);
    // Example:
    //  04/21/04 09:16:22
    //  BAbsTime.make(2004, BMonth.april, 21, 9, 16, 22, 0);
    //  year, month, day of month, hour, minute, second, hundredths{0-99}
  }

  public String getText()
  {
    // Header lengths are 39 for structured and 6 for unstructured transactions and 16 for
    // continuations. Unrestricted text is returned whole.
    if(isStructuredTransaction())
    {
      return messageText.substring(39);
    }
    else
    if(isUnstructuredTransaction())
    {
      return messageText.substring(6);
    }
    else
    if(isUnrestricted())
    {
      return messageText;
    }
    else
    if(isContinuation())
    {
      return messageText.substring(16);
    }
    else
    {
      throw new BajaRuntimeException("Unsupported message type - please " +
        "have my program fixed.");
    }
  }

  public String getMessageText()
  {
    return messageText;
  }

  public void appendText(String moreText)
  {
    // Grows the text in place. readAllMessages passes the continuation's getText, so the joined
    // text keeps this reply's own header and getText still strips it correctly.
    messageText = messageText + moreText;
  }

  final char firstChar;
  /**
   * Not final, because appendText replaces it.
   */
  private String messageText;

  public AaPhpReadMessageTextResponse(int unitNumberAddress, AaPhpInputStream ais)
  {
    super(unitNumberAddress, ais);

    // Text is read only when more than one byte remains after the base header. Otherwise the reply
    // is empty, with '\0' as its first character.
    if(!isError() && (ais.available() > 1))
    {
      messageText = ais.readMessageText();
      firstChar = messageText.charAt(0);
    }
    else
    {
      messageText = "";
      firstChar = '\0';
    }
  }

}
