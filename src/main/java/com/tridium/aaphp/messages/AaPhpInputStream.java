package com.tridium.aaphp.messages;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.LocalizableRuntimeException;

/**
 * Reads the ASCII-hex reply body. Most readers consume a fixed number of characters and advance
 * the position.
 */
public class AaPhpInputStream
  extends ByteArrayInputStream
{

  /**
   * Read the response type (the first character of the response) from the
   * buffer.
   * 
   * @return response type
   */
  public char readResponseType()
  {
    return (char) read();
  }

  /**
   * Read the attribute name from the buffer.
   * 
   * @return String (two letters)
   */
  public String readAttributeName()
  {
    return readString(2);
  }

  /**
   * Read the encoding type from the buffer (2 hex characters).
   * 
   * @return encoding type, or 255 if it is not valid hex
   */
  public int readEncodingType()
  {
    // Two characters are consumed even when they are not hex and 255 is returned.
    int result = 255;

    try
    {
      String temp = readString(2);

      result = Integer.parseInt(temp, 16);
    }
    catch (NumberFormatException nfe)
    {
      // Squelch, and return the default (255)
    }
    return result;
  }
  
  /**
   * read specific string length from input.
   */
  public String readString(int length)
  {
    byte[] dataBytes = new byte[length];
    try 
    { read(dataBytes); }
    catch(IOException e)
    { throw new BajaRuntimeException("Cannot parse attribute name from bytes.", e); }
    return(new String(dataBytes));
  }
  
  /**
   * Read the next four hex encoded bytes as an Intel-order 32-bit value.
   * 
   * @return 32-bit value
   */
  public long readRawDataHex32()
  {
    // Java evaluates these left to right, so the first byte read is the least significant. For
    // example, "78563412" gives 0x12345678. The top byte is widened to long so that a value of
    // 0x80 or more stays positive.
    return readRawDataHex8()
        | (readRawDataHex8() << 8)
        | (readRawDataHex8() << 16)
        | ((long)readRawDataHex8() << 24);
  }

  /**
   * Read the next two hex encoded bytes as Intel-order hex, returning
   * 16-bit unsigned int.
   * 
   * @return 16-bit value
   */
  public int readRawDataHex16()
  {
    // Little-endian: "3412" gives 0x1234, which is 4660.
    return readRawDataHex8()
        | (readRawDataHex8() << 8);
  }

  /**
   * Read the next two characters as a hex byte.
   * 
   * @return (byte) Hex Byte
   */
  public int readRawDataHex8()
  {
    String temp = readString(2);

    // Characters that are not hex throw NumberFormatException.
    return Integer.parseInt(temp, 16);
  }

  /**
   * Read the message text.
   * 
   * @return String a message
   */
  public String readMessageText()  
  { return readString(available() - 4); }

  /**
   * Read the error class.
   * 
   * @return String error class
   */
  public String readErrorClass()
  { return readString(2); }

  /**
   * Read the error number.
   * 
   * @return String error number
   */
  public String readErrorNumber()
  { return readString(2); }

  /**
   * Read the error message.
   * 
   * @return String error message
   */
  public String readErrorMessage()
  { return readString(available() - 4); }
 
  /**
   * Reads hex encoded bytes from the buffer.
   * 
   * @param toReceive Array of bytes to hold the values.
   * @param offset The offset in the array to start.
   * @param end The offset to end when filling the array.
   */

  public void readHexBytes(byte[] toReceive, int offset, int end)
  {
    // At most 128 bytes per call, which is 256 hex characters.
    if (end - offset > 128)
      throw new IllegalArgumentException("The number of bytes must be less than or equal to 128, not "
        + (end - offset) + '!');

    // Stops at the array's end, so end may exceed toReceive.length.
    int stop = (end < toReceive.length) ? end : toReceive.length;

    for (int spot = offset; spot < stop; spot++)
    {
      toReceive[spot] = (byte)readRawDataHex8();
    }
  }

  /**
   * Reads the remaining hex encoded bytes from the buffer, leaving the
   * last four characters unread.
   * 
   * @return A new byte[] from the available bytes.
   */
  public byte[] readHexBytes()
  {
    // Two characters per byte, and the trailing four are not counted. For example, 10 available
    // give 3 bytes. More than 260 available give over 128 bytes, and the call below throws.
    int len = (available() - 4) / 2; // integer division truncates toward 0
    byte[] result = new byte[len];

    readHexBytes(result, 0, len);

    return result;
  }

  /**
   * Constructor with crc checking.
   * 
   * @param buf
   */
  public AaPhpInputStream(byte[] buf)
  {
    this(buf, true);
  }

  /**
   * Constructor.
   * 
   * @param buffer
   * @param crcCheck if (true) will check this stream against the
   *                 stored crc value, unless the buffer starts with '*'.
   */
  public AaPhpInputStream(byte[] buffer, boolean crcCheck)
  { 
    super(buffer);
    
    // The buffer must hold at least one byte, because buffer[0] is read. A reply starting with '*'
    // skips the CRC check.
    if (crcCheck 
        && (buffer[0] != '*')
        && !AaPhpOutputStream.checkCrc(buffer))
      throw new LocalizableRuntimeException("aaphp", "crcError");  
  }

  public AaPhpInputStream(byte[] buf, int off, int len)
  {
    // This form never checks the CRC.
    super(buf, off, len);
  }

}
