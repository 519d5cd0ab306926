/*
 * Selects one of three values, none, OI or AM, and gives each its attribute name, the long to
 * write for the writable and unwritable states, and how to read a boolean state as an override. OI
 * and AM use opposite numbers: OI writes 1 for writable and 0 for unwritable, and AM does the
 * reverse. The none value yields an empty name and 0 for both writes, and it never reports an
 * override. prewriteRequired tells callers whether any of this applies.
 */
package com.tridium.aaphp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAaPhpPrewriteAttributeEnum
    extends BFrozenEnum
{
////////////////////////////////////////////////////////////////
//  Definitions
////////////////////////////////////////////////////////////////

  public static final int NONE = 0;
  public static final int OI   = 1;
  public static final int AM   = 2;

  public static final BAaPhpPrewriteAttributeEnum none = new BAaPhpPrewriteAttributeEnum(NONE);
  public static final BAaPhpPrewriteAttributeEnum oi   = new BAaPhpPrewriteAttributeEnum(OI);
  public static final BAaPhpPrewriteAttributeEnum am   = new BAaPhpPrewriteAttributeEnum(AM);


  /**
   * True for OI and AM, false only for none.
   */
  public final boolean prewriteRequired() { return getOrdinal() != NONE; }

  public final String getAttribute()
  {
    if (getOrdinal() == OI) { return "OI"; }
    else if (getOrdinal() == AM) { return "AM"; }
    else { return ""; }
  }

  /**
   * OI gives 1 and AM gives 0. Since none also gives 0, this result alone cannot tell AM apart
   * from none.
   */
  public final long getMakeWritableValue()
  {
    if (getOrdinal() == OI) { return 1L; }
    else if (getOrdinal() == AM) { return 0L; }
    else { return 0L; }
  }

  public final long getMakeUnwritableValue()
  {
    if (getOrdinal() == OI) { return 0L; }
    else if (getOrdinal() == AM) { return 1L; }
    else { return 0L; }
  }

  // OI is active-high and AM is active-low for the override state
  public final boolean isOverridden(boolean value)
  {
    // With none, any input yields false.
    if (getOrdinal() == OI) { return value; }
    else if (getOrdinal() == AM) { return !value; }
    else { return false; }
  }

////////////////////////////////////////////////////////////////
//  Private
////////////////////////////////////////////////////////////////

  private BAaPhpPrewriteAttributeEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public final Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BAaPhpPrewriteAttributeEnum.class);

  /**
   * Lookup goes through the range of none, which holds all three values. For example, make(2)
   * gives the shared am instance.
   */
  public static final BAaPhpPrewriteAttributeEnum make(int ordinal) { return (BAaPhpPrewriteAttributeEnum)none.getRange().get(ordinal, false); }
  public static final BAaPhpPrewriteAttributeEnum make(String tag)  { return (BAaPhpPrewriteAttributeEnum)none.getRange().get(tag); }
}
