// Stand-in for the Niagara framework (javax.baja.sys.BLong): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;

public final class BLong
  extends BNumber
{
  public static final BLong DEFAULT = new BLong(0L);

  public static BLong make(long v)
  {
    return v == 0L ? DEFAULT : new BLong(v);
  }

  private BLong(long v)
  {
    this.v = v;
  }

  public int getInt() { return (int)v; }
  public long getLong() { return v; }
  public double getDouble() { return v; }

  public String toString(Context cx)
  {
    if (cx != null && cx.getFacets() != null)
    {
      BObject r = cx.getFacets().get(BFacets.RADIX);
      if (r instanceof BNumber && ((BNumber)r).getInt() != 10)
        return Long.toString(v, ((BNumber)r).getInt()).toUpperCase();
    }
    return Long.toString(v);
  }

  public String encodeToString()
  {
    return Long.toString(v);
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      return make(Long.parseLong(s.trim()));
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Not a long: " + s);
    }
  }

  public boolean equals(Object o)
  {
    return o instanceof BLong && ((BLong)o).v == v;
  }

  public int hashCode()
  {
    return (int)(v ^ (v >>> 32));
  }

  private final long v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLong.class);
}
