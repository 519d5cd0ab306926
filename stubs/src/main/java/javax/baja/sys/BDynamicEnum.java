// Stand-in for the Niagara framework (javax.baja.sys.BDynamicEnum): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;

/**
 * An ordinal with an optional range giving its tag.
 */
public final class BDynamicEnum
  extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);

  public static BDynamicEnum make(int ordinal)
  {
    return make(ordinal, BEnumRange.DEFAULT);
  }

  public static BDynamicEnum make(int ordinal, BEnumRange range)
  {
    if (range == null) range = BEnumRange.DEFAULT;
    if (ordinal == 0 && range == BEnumRange.DEFAULT) return DEFAULT;
    return new BDynamicEnum(ordinal, range);
  }

  public static BDynamicEnum make(BEnum e)
  {
    if (e instanceof BDynamicEnum) return (BDynamicEnum)e;
    return make(e.getOrdinal(), e.getRange());
  }

  private BDynamicEnum(int ordinal, BEnumRange range)
  {
    this.ordinal = ordinal;
    this.range = range;
  }

  public int getOrdinal()
  {
    return ordinal;
  }

  public String getTag()
  {
    return range.getTag(ordinal);
  }

  public BEnumRange getRange()
  {
    return range;
  }

  /** "ordinal" or "ordinal@range". */
  public String encodeToString()
  {
    if (range.isNull()) return Integer.toString(ordinal);
    return ordinal + "@" + range.encodeToString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    s = s.trim();
    int at = s.indexOf('@');
    try
    {
      if (at < 0) return make(Integer.parseInt(s));
      BEnumRange r = (BEnumRange)BEnumRange.DEFAULT.decodeFromString(s.substring(at + 1));
      return make(Integer.parseInt(s.substring(0, at)), r);
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Bad dynamic enum: " + s);
    }
  }

  public boolean equals(Object o)
  {
    return o instanceof BDynamicEnum && ((BDynamicEnum)o).ordinal == ordinal && ((BDynamicEnum)o).range.equals(range);
  }

  public int hashCode()
  {
    return ordinal;
  }

  private final int ordinal;
  private final BEnumRange range;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
}
