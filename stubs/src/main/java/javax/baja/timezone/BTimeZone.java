// Stand-in for the Niagara framework (javax.baja.timezone.BTimeZone): written from what the aaphp module calls, not Tridium's code.
package javax.baja.timezone;

import java.io.IOException;
import java.util.TimeZone;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A time zone, by its Java id; NULL is "no zone given".
 */
public final class BTimeZone
  extends BSimple
{
  public static final BTimeZone NULL = new BTimeZone("null");
  public static final BTimeZone UTC = new BTimeZone("UTC");
  public static final BTimeZone DEFAULT = NULL;

  public static BTimeZone make(String id)
  {
    if (id.equals("null")) return NULL;
    return new BTimeZone(id);
  }

  /** The zone of this host. */
  public static BTimeZone getLocal()
  {
    return make(TimeZone.getDefault().getID());
  }

  private BTimeZone(String id)
  {
    this.id = id;
  }

  public boolean isNull() { return this == NULL || id.equals("null"); }

  public TimeZone getJavaTimeZone()
  {
    return isNull() ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
  }

  public String toString(Context cx) { return id; }
  public String encodeToString() { return id; }

  public BObject decodeFromString(String s)
    throws IOException
  {
    return make(s.trim());
  }

  public boolean equals(Object o)
  {
    return o instanceof BTimeZone && ((BTimeZone)o).id.equals(id);
  }

  public int hashCode()
  {
    return id.hashCode();
  }

  private final String id;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeZone.class);
}
