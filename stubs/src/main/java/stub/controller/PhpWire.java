// Stand-in for an American Auto-Matrix STAR controller (a device), for tests and the console;
// not the vendor's firmware. This file: the byte-level pieces of the PHP serial protocol as the
// controller side sees them (CRC, hex fields, unit address characters, answer framing,
// terminal escapes). Written from the protocol as the aaphp module speaks it; it calls no module class.
package stub.controller;

import java.nio.charset.StandardCharsets;

final class PhpWire
{
  /** Start of a request from the host. */
  static final byte REQUEST_START = ';';

  /** End of a request and of an answer. */
  static final byte END = 13;

  /** Start of a good answer. */
  static final char ANSWER_OK = '=';

  /** Start of an error answer. */
  static final char ANSWER_ERROR = '?';

  /** Start of an answer with nothing to report (no CRC follows). */
  static final char ANSWER_NOTHING = '*';

  /** The escape character of terminal text: ESC followed by two hex digits. */
  static final char ESC = 27;

  private PhpWire()
  {
  }

  /**
   * CRC-16 with the reflected polynomial 0xA001, starting at 0, over every byte given
   * (the start character included). On the wire it follows the data as four hex digits,
   * low byte first.
   */
  static int crc(byte[] bytes, int off, int len)
  {
    int crc = 0;
    for (int i = off; i < off + len; i++)
    {
      crc ^= bytes[i] & 0xff;
      for (int bit = 0; bit < 8; bit++)
      {
        if ((crc & 1) != 0)
        {
          crc = (crc >>> 1) ^ 0xA001;
        }
        else
        {
          crc = crc >>> 1;
        }
      }
    }
    return crc & 0xffff;
  }

  static String hex8(int value)
  {
    String s = Integer.toHexString(value & 0xff).toUpperCase();
    return s.length() < 2 ? "0" + s : s;
  }

  /** 16 bits as four hex digits, low byte first. */
  static String hex16(int value)
  {
    return hex8(value) + hex8(value >> 8);
  }

  /** 32 bits as eight hex digits, low byte first. */
  static String hex32(long value)
  {
    return hex8((int)value) + hex8((int)(value >> 8)) + hex8((int)(value >> 16)) + hex8((int)(value >> 24));
  }

  /** Four hex digits, low byte first; -1 when they are not hex. */
  static int parseHex16(String s)
  {
    if (s.length() != 4 || !isHex(s))
    {
      return -1;
    }
    return Integer.parseInt(s.substring(0, 2), 16) | (Integer.parseInt(s.substring(2, 4), 16) << 8);
  }

  /** Eight hex digits, low byte first; -1 when they are not hex. */
  static long parseHex32(String s)
  {
    if (s.length() != 8 || !isHex(s))
    {
      return -1L;
    }
    long v = 0;
    for (int i = 3; i >= 0; i--)
    {
      v = (v << 8) | Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    }
    return v;
  }

  static boolean isHex(String s)
  {
    if (s.length() == 0)
    {
      return false;
    }
    for (int i = 0; i < s.length(); i++)
    {
      if (Character.digit(s.charAt(i), 16) < 0)
      {
        return false;
      }
    }
    return true;
  }

  /** The wire character of a unit address 0..31: '0'..'9', then 'A'..'V'. */
  static char unitChar(int address)
  {
    if (address < 0 || address > 31)
    {
      throw new IllegalArgumentException("unit address must be 0..31, not " + address);
    }
    return (char)(address < 10 ? '0' + address : 'A' + address - 10);
  }

  /** The unit address of a wire character, or -1. */
  static int unitAddress(int ch)
  {
    if (ch >= '0' && ch <= '9')
    {
      return ch - '0';
    }
    if (ch >= 'A' && ch <= 'V')
    {
      return ch - 'A' + 10;
    }
    return -1;
  }

  /** An answer: start character, body, CRC over both, CR. */
  static byte[] answer(char start, String body)
  {
    byte[] text = (start + body).getBytes(StandardCharsets.ISO_8859_1);
    int crc = crc(text, 0, text.length);
    byte[] crcText = hex16(crc).getBytes(StandardCharsets.ISO_8859_1);
    byte[] out = new byte[text.length + crcText.length + 1];
    System.arraycopy(text, 0, out, 0, text.length);
    System.arraycopy(crcText, 0, out, text.length, crcText.length);
    out[out.length - 1] = END;
    return out;
  }

  /**
   * The "nothing to report" answer: '*' and the unit's address character, with no CRC
   * (the module checks no CRC on answers starting with '*'). The module's read-message-text
   * response reads every character after the address as message text, so this answer must
   * carry nothing else.
   */
  static byte[] nothing(char unit)
  {
    return new byte[] { (byte)ANSWER_NOTHING, (byte)unit, END };
  }

  /** The error answer: '?', two-digit class, two-digit number, message. */
  static byte[] error(String errorClass, String number, String message)
  {
    return answer(ANSWER_ERROR, errorClass + number + message);
  }

  /** Terminal text to the host: control characters and DEL as ESC + two hex digits. */
  static String escapeTerminal(String text)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c < 32 || c == 127)
      {
        sb.append(ESC).append(hex8(c));
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** Terminal keys from the host: ESC + two hex digits stand for one character. */
  static String unescapeTerminal(String text)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == ESC && i + 2 < text.length() && isHex(text.substring(i + 1, i + 3)))
      {
        sb.append((char)Integer.parseInt(text.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** Bytes as text, one char per byte. */
  static String text(byte[] bytes, int off, int len)
  {
    return new String(bytes, off, len, StandardCharsets.ISO_8859_1);
  }

  /** Printable form of a frame for logs: control characters as <XX>. */
  static String printable(byte[] bytes, int off, int len)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = off; i < off + len; i++)
    {
      int c = bytes[i] & 0xff;
      if (c < 32 || c >= 127)
      {
        sb.append('<').append(hex8(c)).append('>');
      }
      else
      {
        sb.append((char)c);
      }
    }
    return sb.toString();
  }
}
