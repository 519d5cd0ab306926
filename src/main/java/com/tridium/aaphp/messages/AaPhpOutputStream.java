/*
 * Builds outgoing frames in memory as a byte buffer. Each writer method turns one field into ASCII
 * text or raw bytes, padding or cutting fixed-width fields, and appends it in call order. Request
 * classes write the start character, unit byte, command code and body, then call writeCrc, which
 * hashes everything written so far and appends the result as hex text, and then write the
 * terminator. The static checkCrc and makeCrc each run a new CrcComputer, which keeps one running
 * 16-bit value and resets it at the start of each check or make.
 */
package com.tridium.aaphp.messages;

import com.tridium.aaphp.util.AaPhpTextUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.baja.sys.BAbsTime;
import javax.baja.util.TextUtil;

public class AaPhpOutputStream extends ByteArrayOutputStream
{
  static final String FOUR_ZEROS = "0000";

  public synchronized void write(int c)
  {
    super.write(c);
  }

  public void writeAttribute(String attrType)
  {
    // Fixed two-character field: padLeft widens short codes and truncate cuts long ones, so the
    // result is two characters either way.
    attrType = TextUtil.padLeft(attrType, 2);
    attrType = TextUtil.truncate(attrType, 2);
    writeString(attrType);
  }

  public void writeCmdCode(String cmdCode)
  {
    cmdCode = TextUtil.padLeft(cmdCode, 2);
    cmdCode = TextUtil.truncate(cmdCode, 2);
    writeString(cmdCode);
  }

  private final void writeString(String string)
  {
    // Encodes with the platform default charset. The IOException declared by
    // OutputStream.write(byte[]) is ignored because ByteArrayOutputStream writes to memory and
    // does not raise it.
    try { write(string.getBytes()); }
    catch (IOException e) {}
  }

  public void writeVirtualTerminal(String aVirtTerm)
  {
    byte[] bytes = aVirtTerm.getBytes();
    int byteint = 0;
    for (int i = 0; i<bytes.length; i++)
    {
      // Masks to 0..255 so that bytes above 127, which Java holds as negative, are compared and
      // written as unsigned values.
      byteint = bytes[i] & 0x000000FF;

      // Control codes, DEL and the start-of-message character are escaped, so the start character
      // never appears raw inside the field. A carriage return (13), for example, becomes ESC
      // followed by the upper-case hex text of 13.
      if ((byteint < 32) || (byteint == 127) || (byteint == AaPhpMessageConst.TX_MSG_START))
      {
        write(27); // write ESCAPE (1B) then write hex code for special character
        writeString(AaPhpTextUtil.byteToHexString(byteint).toUpperCase());
      }

      else write(byteint);
    }
  }

  /**
   * Writes hour, minute and second as two decimal digits each, then day, month and two-digit year
   * as hex. For example, 09:05:07 on day 21 of a year ending in 24 gives "090507", then "15" for
   * the day and "18" for the year.
   */
  public void writeTimeDate(BAbsTime timeDate)
  {
    if(timeDate.getHour()<10) {
          writeString("0");
          }
          writeString(Integer.toString(timeDate.getHour()));

    if(timeDate.getMinute()<10) {
          writeString("0");
          }
          writeString(Integer.toString(timeDate.getMinute()));

    if(timeDate.getSecond()<10) {
          writeString("0");
          }
          writeString(Integer.toString(timeDate.getSecond()));

    if(timeDate.getDay()<16) {
          writeString("0");
          }
          writeString(Integer.toHexString(timeDate.getDay()).toUpperCase());

    int month = timeDate.getMonth().getMonthOfYear();
    // A month number is at most 12, which is one hex digit, so a fixed leading zero keeps the
    // field two characters wide.
    writeString("0");
          writeString(Integer.toHexString(month).toUpperCase());

    int year = timeDate.getYear();
    // Only the last two digits of the year are sent, e.g. 2024 becomes 24, hex 18.
    year = year % 100;

    if(year<16)
    {
      writeString("0");
    }

    writeString(Integer.toHexString(year).toUpperCase());
  }

  public void writePointName(String name)
  {
    // Point names take a fixed 12-character field, padded on the right and then cut.
    name = TextUtil.padRight(name, 12);
    name = TextUtil.truncate(name, 12);
    writeString(name);
  }

  public void writeObjectName(String aName)
  {
    // Object names are cut to 32 characters but not padded, so this field's length varies.
    aName = TextUtil.truncate(aName, 32);
    writeString(aName);
  }

  public void writeChannel(String aChannel)
  {
    writeString(aChannel);
  }

  public void writeFName(String aFName)
  {
    System.out.println(".." + aFName + "..");
    // File names take a fixed 8 characters padded on the right. Extensions in writeExt take 3,
    // padded on the left.
    aFName = AaPhpTextUtil.padRight(aFName, 8);
    aFName = AaPhpTextUtil.truncate(aFName, 8);
    writeString(aFName);
  }

  public void writeExt(String aExt)
  {
    aExt = AaPhpTextUtil.padLeft(aExt, 3);
    aExt = AaPhpTextUtil.truncate(aExt, 3);
    writeString(aExt);
  }

  public void writeFileNum(char aFileNumChar)
  {
    write(aFileNumChar);
  }

  public void writeFilePath(String aFilePath)
  {
    writeString(aFilePath);
  }

  public void writeUnitNumber(int aUnitNum)
  {
      // Only the low byte of the unit number is sent, as a raw byte rather than hex text; e.g. 258
      // goes out as 2.
      write(aUnitNum&0x000000FF);
  }

  public void writeCrc()
  {
    // The CRC covers every byte already in the buffer, including the start character. It must
    // therefore be called after the whole body and before the terminator.
    byte[] bytes = this.toByteArray();
    int temp1 = makeCrc(bytes);
    writeRawDataHex16(temp1);
  }

  /**
   * Sends the low 16 bits as hex text, least significant byte first: 0x1234 writes the text for
   * 0x34, then the text for 0x12.
   */
  public void writeRawDataHex16(int rawVal)
  {
    int temp1 = rawVal;
    int temp2 = rawVal;
    temp1 = temp1 & 0x000000FF;
    temp2 = temp2 & 0x0000FF00;
    temp2 = temp2 >> 8;

    temp1 = temp1 & 0x000000FF;
    temp2 = temp2 & 0x000000FF;

    writeString(AaPhpTextUtil.byteToHexString(temp1));
    writeString(AaPhpTextUtil.byteToHexString(temp2));
  }

  /**
   * Uses the same low-first byte order over four bytes: 0x12345678 writes 78, 56, 34, 12.
   */
  public void writeRawDataHex32(long rawVal)
  {
    long temp1 = rawVal;
    long temp2 = rawVal;
    long temp3 = rawVal;
    long temp4 = rawVal;
    temp1 = temp1 & 0x000000FF;
    temp2 = temp2 & 0x0000FF00;
    temp3 = temp3 & 0x00FF0000;
    temp4 = temp4 & 0xFF000000;
    temp1 = temp1 >> 0;
    temp2 = temp2 >> 8;
    temp3 = temp3 >> 16;
    temp4 = temp4 >> 24;
    int tempA = 0;
    int tempB = 0;
    int tempC = 0;
    int tempD = 0;
    tempA = (int) temp1;
    tempB = (int) temp2;
    tempC = (int) temp3;
    tempD = (int) temp4;

    writeString(AaPhpTextUtil.byteToHexString(tempA));
    writeString(AaPhpTextUtil.byteToHexString(tempB));
    writeString(AaPhpTextUtil.byteToHexString(tempC));
    writeString(AaPhpTextUtil.byteToHexString(tempD));
  }

  public void writeHexBytes(byte[] hexBytes, int startIdx, int endIdx)
  {
    // Limits the requested span to 128 bytes. The loop also stops at the array end, so an endIdx
    // past the array writes fewer bytes instead of failing.
    if ((endIdx - startIdx) > 128)
    {
      throw new IllegalArgumentException("The number of bytes must be "
        + "less than or equal to 128, not "
        + (endIdx - startIdx) + '!');
    }

    StringBuffer sb = new StringBuffer();
    for (int i = startIdx; (i < endIdx) && (i < hexBytes.length); i++)
    {
      sb.append(TextUtil.byteToHexString(hexBytes[i] & 0xff).
        toUpperCase());
    }

    try { write(sb.toString().getBytes()); }
    catch (IOException e) {}
  }

  public void writeHexBytes(byte[] bytes)
  {
    if (bytes.length > 128)
      throw new IllegalArgumentException("The length of the given byte array "
        + "must be less than or equal to 128, not "
        + bytes.length + '!');

    try { write(AaPhpTextUtil.bytesToHex(bytes).getBytes()); }
    catch (IOException e) {}
  }

  /**
   * Verifies a received frame whose last four bytes are the CRC as hex text. Returns true when
   * running the CRC over the data and then the decoded CRC leaves zero.
   */
  public static boolean checkCrc(byte[] bytes)
  {
    return new CrcComputer().crcCheck(bytes);
  }

  static int makeCrc(byte[] bytes)
  {
    return new CrcComputer().crcMake(bytes);
  }

  public AaPhpOutputStream()
  {
    super();
  }

  public AaPhpOutputStream(int size)
  {
    super(size);
  }

  /** Here's where all the crc stuff takes place..*/
  static class CrcComputer
  {
    /**
     * Running 16-bit remainder. A fresh CrcComputer is made per call, so no state carries over
     * between frames.
     */
    int crc = 0;

    void crcInit()
    {
      crc = 0;
    }

    /**
     * Processes the byte least significant bit first. When carry is set, the XOR with 0x4002
     * followed by the one-bit right shift, with carry entering bit 15, equals shifting right and
     * XORing with 0xA001, the reflected CRC-16 polynomial.
     */
    void updateCrc(byte ch)
    {
      int carry;
      for (int i = 8; i > 0; i--)
      {
        carry = (ch & 1) ^ (crc & 1);
        if (carry!=0)
          crc = crc ^ 0x4002;
              // right rotate 3 bytes register,
              // simulates ^0x4002 of poly g + carry
        int temp = ((carry << 24) | ((crc & 0xFFFF) << 8) | (ch & 0xff));
        temp = temp >> 1;
        crc = ((temp & 0xffff00) >> 8);
        ch = (byte) (temp & 0xff);
      }
    }

    boolean crcCheck(byte[] bytes)
    {
      int tempCh1;
      int tempCh2;
      crcInit();
      // Hashes everything except the last four bytes, which hold the CRC text. A frame shorter
      // than four bytes makes the index negative and throws.
      for (int i = 0; i < bytes.length - 4; ++i)
      {
        updateCrc(bytes[i]);
      }
      //taking the nibbles of characters and converting them to the
      //characters used in the crc to see if it was the same..(to see
      // if the buffer was damaged)
      tempCh1 = bytes[bytes.length - 4];
      tempCh2 = bytes[bytes.length - 3];

      byte[] temp1 = {(byte) tempCh1, (byte) tempCh2};
      String tempS1 = new String(temp1);
      // Each pair of hex characters decodes to one byte. The first pair is the low byte, matching
      // the order writeRawDataHex16 writes; non-hex text throws NumberFormatException.
      tempCh1 = Integer.parseInt(tempS1, 16);

      tempCh1 = (byte) tempCh1;

      tempCh2 = bytes[bytes.length - 2];
      byte[] temp2 = {(byte) tempCh2, bytes[bytes.length - 1]};
      String tempS2 = new String(temp2);
      tempCh2 = Integer.parseInt(tempS2, 16);

      tempCh2 = (byte) tempCh2;

      // Feeding the received CRC through the same register, low byte first, drives it to zero when
      // data and CRC agree.
      updateCrc((byte) tempCh1);
      updateCrc((byte) tempCh2);
      return crc == 0;
    }

    int crcMake(byte[] bytes)
    {
      crcInit();
      for (int i = 0; i < bytes.length; ++i)
      {
        updateCrc(bytes[i]);
      }

      return (crc);
    }

  }

}
