// Stand-in for the Niagara framework (javax.baja.sys.BEnum): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * An ordinal with a tag, from a range.
 */
public abstract class BEnum
  extends BSimple
  implements BIEnum
{
  public abstract int getOrdinal();

  public abstract String getTag();

  public abstract BEnumRange getRange();

  public String getDisplayTag(Context cx)
  {
    // Returns the raw tag, whereas Niagara looks the display tag up in the lexicon.
    return getTag();
  }

  public BEnum getEnum()
  {
    return this;
  }

  public String toString(Context cx)
  {
    return getDisplayTag(cx);
  }

  public static final Type TYPE = Sys.loadType(BEnum.class);
}
