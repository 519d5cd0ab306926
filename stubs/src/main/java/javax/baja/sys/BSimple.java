// Stand-in for the Niagara framework (javax.baja.sys.BSimple): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;

/**
 * An immutable value, encodable to a string.
 */
public abstract class BSimple
  extends BValue
{
  public BValue newCopy(boolean exact)
  {
    return this;
  }

  /** The string form used in bog files and typed input. */
  public String encodeToString()
    throws IOException
  {
    throw new IOException("Cannot encode " + getType());
  }

  /** Decode the string form; the result is a new simple of this type. */
  public BObject decodeFromString(String s)
    throws IOException
  {
    throw new IOException("Cannot decode " + getType());
  }

  public boolean equals(Object obj)
  {
    if (obj == this) return true;
    if (obj == null || obj.getClass() != getClass()) return false;
    try
    {
      return ((BSimple)obj).encodeToString().equals(encodeToString());
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public int hashCode()
  {
    try
    {
      return encodeToString().hashCode();
    }
    catch (IOException e)
    {
      return System.identityHashCode(this);
    }
  }

  public String toString(Context cx)
  {
    try
    {
      return encodeToString();
    }
    catch (IOException e)
    {
      return getType().toString();
    }
  }

  public static final Type TYPE = Sys.loadType(BSimple.class);
}
