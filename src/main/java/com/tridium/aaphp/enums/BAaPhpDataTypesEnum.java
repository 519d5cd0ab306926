/*
 * Defines a closed set of sixteen values, ordinals 0 through 15, and exposes each one both as an
 * int constant and as a shared instance built from that constant. Code can compare the int
 * constants, for example in a switch, and pass the instances around as values. The make factories
 * do not build new objects. They look up an existing instance by ordinal or tag through the range
 * of sy.
 */
package com.tridium.aaphp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAaPhpDataTypesEnum
    extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
//  Definitions
////////////////////////////////////////////////////////////////

  public static final int SY       = 0;
  public static final int BI       = 1;
  public static final int BO       = 2;
  public static final int SS       = 3;
  public static final int AI       = 4;
  public static final int AO       = 5;
  public static final int AC       = 6;
  public static final int BC       = 7;
  public static final int MC       = 8;
  public static final int PG       = 9;
  public static final int TR       = 10;
  public static final int TT       = 11;
  public static final int TF       = 12;
  public static final int TC       = 13;
  public static final int TD       = 14;
  /**
   * RESERVED closes the set at 15, and the ordinals run from 0 with no gaps. So make(15) yields
   * reserved, and 16 is not among the declared values.
   */
  public static final int RESERVED = 15;

  /**
   * Each instance takes its matching int constant as its ordinal, so sy.getOrdinal() equals SY and
   * ai.getOrdinal() equals AI, which is 4. Adding a value means adding both a constant and an
   * instance in step.
   */
  public static final BAaPhpDataTypesEnum sy       = new BAaPhpDataTypesEnum(SY);
  public static final BAaPhpDataTypesEnum bi       = new BAaPhpDataTypesEnum(BI);
  public static final BAaPhpDataTypesEnum bo       = new BAaPhpDataTypesEnum(BO);
  public static final BAaPhpDataTypesEnum ss       = new BAaPhpDataTypesEnum(SS);
  public static final BAaPhpDataTypesEnum ai       = new BAaPhpDataTypesEnum(AI);
  public static final BAaPhpDataTypesEnum ao       = new BAaPhpDataTypesEnum(AO);
  public static final BAaPhpDataTypesEnum ac       = new BAaPhpDataTypesEnum(AC);
  public static final BAaPhpDataTypesEnum bc       = new BAaPhpDataTypesEnum(BC);
  public static final BAaPhpDataTypesEnum mc       = new BAaPhpDataTypesEnum(MC);
  public static final BAaPhpDataTypesEnum pg       = new BAaPhpDataTypesEnum(PG);
  public static final BAaPhpDataTypesEnum tr       = new BAaPhpDataTypesEnum(TR);
  public static final BAaPhpDataTypesEnum tt       = new BAaPhpDataTypesEnum(TT);
  public static final BAaPhpDataTypesEnum tf       = new BAaPhpDataTypesEnum(TF);
  public static final BAaPhpDataTypesEnum tc       = new BAaPhpDataTypesEnum(TC);
  public static final BAaPhpDataTypesEnum td       = new BAaPhpDataTypesEnum(TD);
  public static final BAaPhpDataTypesEnum reserved = new BAaPhpDataTypesEnum(RESERVED);

////////////////////////////////////////////////////////////////
//  Private
////////////////////////////////////////////////////////////////

  private BAaPhpDataTypesEnum(int ordinal)
  {
    // The constructor is private, so the sixteen static fields are the only instances that can
    // exist.
    super(ordinal);
  }

////////////////////////////////////////////////////////////////
//  Type
////////////////////////////////////////////////////////////////

  @Override
  public final Type getType()
  {
    return TYPE;
  }

  /**
   * Loaded once when the class initializes and returned by getType for every instance.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpDataTypesEnum.class);

////////////////////////////////////////////////////////////////
//  Factory
////////////////////////////////////////////////////////////////

  public static final BAaPhpDataTypesEnum make(int ordinal) { return (BAaPhpDataTypesEnum)sy.getRange().get(ordinal, false); }
  /**
   * Both factories resolve through the range of the sy instance, which spans every value declared
   * here. For example, make(4) returns the same ai object held in the static field rather than a
   * copy.
   */
  public static final BAaPhpDataTypesEnum make(String tag)    { return (BAaPhpDataTypesEnum)sy.getRange().get(tag); }
}
