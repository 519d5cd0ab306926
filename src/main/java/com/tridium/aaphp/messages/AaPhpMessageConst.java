package com.tridium.aaphp.messages;

/**
 * This interface defines the AaPhp constants available for TX and RX messages.
 */
public interface AaPhpMessageConst
{
  /* ************************************************************************
   * Transmit Message Constants
   * ***********************************************************************/

  /** Local Constants for Transmit Messages */

  final static String MSG_CODE_READ_CHANNEL = "00";

  /**
   * Command codes are two upper-case hex digits, passed to writeCmdCode. Values 04, 0A, 0D, 12, 13
   * and 15 have no constant here.
   */
  final static String MSG_CODE_WRITE_CHANNEL = "01";

  final static String MSG_CODE_READ_POINT = "02";

  final static String MSG_CODE_WRITE_POINT = "03";

  final static String MSG_CODE_ACK_TRANSACTION = "05";

  final static String MSG_CODE_READ_NEXT_CHANNEL = "06";
  
  final static String MSG_CODE_READ_NEXT_POINT = "07";

  final static String MSG_CODE_READ_FILE = "08";

  final static String MSG_CODE_WRITE_FILE = "09";

  final static String MSG_CODE_READ_MESSAGE_TEXT = "0B";

  final static String MSG_CODE_SET_TIME_DATE = "0C";

  final static String MSG_CODE_EXCH_VTERM_PACKET = "0E";

  final static String MSG_CODE_SAY_HELLO = "0F";

  final static String MSG_CODE_OPEN_FILE = "10";

  final static String MSG_CODE_CLOSE_FILE = "11";

  final static String MSG_CODE_CHG_DFLT_OPER = "14";
  
  final static String MSG_CODE_OPEN_VTERM = "16";
  
  /**
   * The byte constants below frame every request: the start byte, the quotes around paths and
   * identifiers, and the terminator.
   */
  final static String MSG_CODE_CLOSE_VTERM = "17";  

  /** Quote (') placed around the object identifier. */
  final static byte OBJECT_QUOTE = '\'';

  /** Quote (') placed around the file path. */
  final static byte PATH_QUOTE = '\'';

  /** Default attribute (two spaces). */
  final static String DEFAULT_ATTRIBUTE = "  ";

  /** The character which starts the string being transmitted. */
  final static byte TX_MSG_START = ';';

  /** The character that terminates the string being transmitted. */
  final static byte TX_MSG_TERMINATE = (byte) (13); // CR character

}
