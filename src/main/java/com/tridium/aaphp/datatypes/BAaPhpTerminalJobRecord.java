package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.enums.BAaPhpTerminalJobRecordTypeEnum;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpTerminalJobRecord is a subclass of BHistoryRecord that represents
 * information recorded by the AaPhp Terminal job to the TerminalJobHistory file.<br>
 */
public class BAaPhpTerminalJobRecord extends BHistoryRecord
{

  ////////////////////////////////////////////////////////////////
// Property "deviceAddress"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>deviceAddress</code> property.
   */
  public static final Property deviceAddress = newProperty(0, "", null);

  /**
   * Get the <code>deviceAddress</code> property.
   */
  public String getDeviceAddress()
  {
    return getString(deviceAddress);
  }

  /**
   * Set the <code>deviceAddress</code> property.
   */
  public void setDeviceAddress(String v)
  {
    setString(deviceAddress, v, null);
  }

////////////////////////////////////////////////////////////////
// Property "recordType"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>recordType</code> property.
   */
  public static final Property recordType = newProperty(0, BAaPhpTerminalJobRecordTypeEnum.status, null);

  /**
   * Get the <code>recordType</code> property.
   */
  public BAaPhpTerminalJobRecordTypeEnum getRecordType()
  {
    return (BAaPhpTerminalJobRecordTypeEnum)get(recordType);
  }

  /**
   * Set the <code>recordType</code> property.
   */
  public void setRecordType(BAaPhpTerminalJobRecordTypeEnum v)
  {
    set(recordType, v, null);
  }

////////////////////////////////////////////////////////////////
// Property "terminalText"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>terminalText</code> property.
   */
  public static final Property terminalText = newProperty(0, "", null);

  /**
   * Get the <code>terminalText</code> property.
   */
  public String getTerminalText()
  {
    return getString(terminalText);
  }

  /**
   * Set the <code>terminalText</code> property.
   */
  public void setTerminalText(String v)
  {
    setString(terminalText, v, null);
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The {@link Type} assigned to this {@code Object}.
   */
  public Type getType()
  {
    return TYPE;
  }

  /**
   * The Type of this Object
   */
  public static final Type TYPE = Sys.loadType(BAaPhpTerminalJobRecord.class);

  ////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////

  /**
   * Construct a new BAaPhpTerminalJobRecord
   */
  public BAaPhpTerminalJobRecord()
  {
  }


  /**
   * Construct a new BAaPhpTerminalJobRecord with the given device address,
   * text and record type, timestamped now.
   */
  public BAaPhpTerminalJobRecord(String deviceAddress, String terminalText, BAaPhpTerminalJobRecordTypeEnum recordType)
  {
    // The timestamp is taken when the record is built, not when it is appended to the history.
    setTimestamp(BAbsTime.now());
    setDeviceAddress(deviceAddress);
    setRecordType(recordType);
    setTerminalText(terminalText);
  }


////////////////////////////////////////////////////////////////
// History
////////////////////////////////////////////////////////////////

  /**
   * Get whether item is a fixed size in bytes.
   * Always false, since the record holds variable length strings.
   */
  public boolean isFixedSize()
  {
    // The strings are written with writeUTF, so the record size depends on the text length.
    return false;
  }

////////////////////////////////////////////////////////////////
// I/O
////////////////////////////////////////////////////////////////

  protected void doRead(DataInput in)
      throws IOException
  {
    // The fields must be read in exactly the order doWrite uses: address, type ordinal, text.
    // Changing the order or adding a field makes existing history records unreadable.
    setDeviceAddress(in.readUTF());
    setRecordType(BAaPhpTerminalJobRecordTypeEnum.make(in.readInt()));
    setTerminalText(in.readUTF());
  }

  protected void doWrite(DataOutput out)
      throws IOException
  {
    // writeUTF takes at most 65535 bytes of encoded text per string. Longer address or terminal
    // text throws UTFDataFormatException, and the record is not written.
    out.writeUTF(getDeviceAddress());
    // The enum ordinal is stored, not its tag. Renumbering BAaPhpTerminalJobRecordTypeEnum changes
    // the meaning of records already written.
    out.writeInt(getRecordType().getOrdinal());
    out.writeUTF(getTerminalText());
  }
}
