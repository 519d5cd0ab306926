/*
 * Defines four record kinds, status, keystroke, line and error, with ordinals 0 to 3. Each kind
 * exists both as an int constant and as one shared instance. The private constructor keeps the set
 * closed, and the make factories return those existing instances by ordinal or tag through the
 * range of status.
 */
package com.tridium.aaphp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAaPhpTerminalJobRecordTypeEnum
    extends BFrozenEnum
{
  ////////////////////////////////////////////////////////////////
  //  Definitions
  ////////////////////////////////////////////////////////////////

  public static final int STATUS     = 0;
  public static final int KEYSTROKE  = 1;
  public static final int LINE       = 2;
  public static final int ERROR      = 3;

  /**
   * Instance names match the int constants except for case. For example, line carries ordinal
   * LINE, which is 2.
   */
  public static final BAaPhpTerminalJobRecordTypeEnum status   = new BAaPhpTerminalJobRecordTypeEnum(STATUS);
  public static final BAaPhpTerminalJobRecordTypeEnum keystroke  = new BAaPhpTerminalJobRecordTypeEnum(KEYSTROKE);
  public static final BAaPhpTerminalJobRecordTypeEnum line  = new BAaPhpTerminalJobRecordTypeEnum(LINE);
  public static final BAaPhpTerminalJobRecordTypeEnum error  = new BAaPhpTerminalJobRecordTypeEnum(ERROR);


////////////////////////////////////////////////////////////////
//  Private
////////////////////////////////////////////////////////////////

  private BAaPhpTerminalJobRecordTypeEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public final Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BAaPhpTerminalJobRecordTypeEnum.class);

  /**
   * make(3) returns error. An ordinal outside 0 to 3 does not name a declared value.
   */
  public static final BAaPhpTerminalJobRecordTypeEnum make(int ordinal) { return (BAaPhpTerminalJobRecordTypeEnum)status.getRange().get(ordinal, false); }
  public static final BAaPhpTerminalJobRecordTypeEnum make(String tag)  { return (BAaPhpTerminalJobRecordTypeEnum)status.getRange().get(tag); }
}
