// Stand-in for the Niagara framework (javax.baja.history.BHistoryRecord): written from what the aaphp module calls, not Tridium's code.
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;

/**
 * A record of a history: a timestamp and what a subclass adds, written to
 * and read from the history's storage by doWrite / doRead.
 */
public abstract class BHistoryRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryRecord.class);

  /** Whether every record of this type takes the same number of bytes. */
  public boolean isFixedSize()
  {
    return true;
  }

  /** Write the timestamp, then the subclass's fields. */
  public final void write(DataOutput out)
    throws IOException
  {
    out.writeLong(getTimestamp().getMillis());
    doWrite(out);
  }

  /** Read what write wrote; timestamps come in the history's time zone. */
  public final void read(DataInput in, BTimeZone zone)
    throws IOException
  {
    long millis = in.readLong();
    setTimestamp(zone == null || zone.isNull() ? BAbsTime.make(millis) : BAbsTime.make(millis, zone));
    doRead(in);
  }

  /** The record's properties as "name=value", blank separated (as a history table shows them). */
  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder();
    for (Property p : getPropertiesArray()) sb.append(sb.length() > 0 ? " " : "").append(p.getName()).append('=').append(get(p));
    return sb.toString();
  }

  protected abstract void doWrite(DataOutput out)
    throws IOException;

  protected abstract void doRead(DataInput in)
    throws IOException;
}
