// Stand-in for the Niagara framework (javax.baja.sys.BString): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public final class BString
  extends BSimple
  implements BIString
{
  public static final BString DEFAULT = new BString("");

  public static BString make(String s)
  {
    if (s == null) throw new NullPointerException("string");
    return s.length() == 0 ? DEFAULT : new BString(s);
  }

  private BString(String s)
  {
    this.s = s;
  }

  public String getString()
  {
    return s;
  }

  public String toString(Context cx)
  {
    return s;
  }

  public String encodeToString()
  {
    return s;
  }

  public BObject decodeFromString(String str)
  {
    return make(str);
  }

  public boolean equals(Object o)
  {
    return o instanceof BString && ((BString)o).s.equals(s);
  }

  public int hashCode()
  {
    return s.hashCode();
  }

  private final String s;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BString.class);
}
