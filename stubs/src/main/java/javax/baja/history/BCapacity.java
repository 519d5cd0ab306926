// Stand-in for the Niagara framework (javax.baja.history.BCapacity): written from what the aaphp module calls, not Tridium's code.
package javax.baja.history;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * How many records a history keeps: a record count, or unlimited.
 * Written "records:N" or "unlimited".
 */
public final class BCapacity
  extends BSimple
{
  public static final BCapacity UNLIMITED = new BCapacity(-1);
  public static final BCapacity DEFAULT = new BCapacity(500);

  public static BCapacity makeByRecordCount(int records)
  {
    if (records < 0) throw new IllegalArgumentException("records < 0: " + records);
    return new BCapacity(records);
  }

  private BCapacity(int records)
  {
    this.records = records;
  }

  public boolean isUnlimited() { return records < 0; }

  /** The most records kept (-1 when unlimited). */
  public int getMaxRecords() { return records; }

  public String encodeToString()
  {
    return isUnlimited() ? "unlimited" : "records:" + records;
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    String t = s.trim();
    if (t.equals("unlimited")) return UNLIMITED;
    if (t.startsWith("records:")) t = t.substring(8);
    try
    {
      return makeByRecordCount(Integer.parseInt(t.trim()));
    }
    catch (RuntimeException e)
    {
      throw new IOException("Bad capacity: " + s);
    }
  }

  private final int records;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCapacity.class);
}
