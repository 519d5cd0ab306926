// Stand-in for the Niagara framework (javax.baja.sys.BFloat): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;

public final class BFloat
  extends BNumber
{
  public static final BFloat DEFAULT = new BFloat(0f);

  public static BFloat make(float v)
  {
    return new BFloat(v);
  }

  private BFloat(float v)
  {
    this.v = v;
  }

  public int getInt() { return (int)v; }
  public long getLong() { return (long)v; }
  public float getFloat() { return v; }
  public double getDouble() { return v; }

  public String toString(Context cx)
  {
    return BDouble.toString(v, cx);
  }

  public String encodeToString()
  {
    return BDouble.encode(v);
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    return make((float)BDouble.decode(s));
  }

  public boolean equals(Object o)
  {
    return o instanceof BFloat && Float.floatToIntBits(((BFloat)o).v) == Float.floatToIntBits(v);
  }

  public int hashCode()
  {
    return Float.floatToIntBits(v);
  }

  private final float v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFloat.class);
}
