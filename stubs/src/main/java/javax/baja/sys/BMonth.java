// Stand-in for the Niagara framework (javax.baja.sys.BMonth): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * The months, january = 0.
 */
public final class BMonth
  extends BFrozenEnum
{
  public static final int JANUARY = 0;
  public static final int FEBRUARY = 1;
  public static final int MARCH = 2;
  public static final int APRIL = 3;
  public static final int MAY = 4;
  public static final int JUNE = 5;
  public static final int JULY = 6;
  public static final int AUGUST = 7;
  public static final int SEPTEMBER = 8;
  public static final int OCTOBER = 9;
  public static final int NOVEMBER = 10;
  public static final int DECEMBER = 11;

  public static final BMonth january = new BMonth(JANUARY);
  public static final BMonth february = new BMonth(FEBRUARY);
  public static final BMonth march = new BMonth(MARCH);
  public static final BMonth april = new BMonth(APRIL);
  public static final BMonth may = new BMonth(MAY);
  public static final BMonth june = new BMonth(JUNE);
  public static final BMonth july = new BMonth(JULY);
  public static final BMonth august = new BMonth(AUGUST);
  public static final BMonth september = new BMonth(SEPTEMBER);
  public static final BMonth october = new BMonth(OCTOBER);
  public static final BMonth november = new BMonth(NOVEMBER);
  public static final BMonth december = new BMonth(DECEMBER);

  public static final BMonth DEFAULT = january;

  /** The month of an ordinal 0..11 (else an InvalidEnumException). */
  public static BMonth make(int ordinal)
  {
    return (BMonth)january.getRange().get(ordinal, false);
  }

  private BMonth(int ordinal)
  {
    super(ordinal);
  }

  /** 1 for january to 12 for december. */
  public int getMonthOfYear()
  {
    return getOrdinal() + 1;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMonth.class);
}
