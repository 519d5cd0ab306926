// Stand-in for the Niagara framework (javax.baja.history.db.BHistoryDatabase): written from what the aaphp module calls, not Tridium's code.
package javax.baja.history.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.baja.history.BCapacity;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The histories of the station, kept in memory. Each record is stored as
 * the bytes its write gives, and read back into a new record of the
 * history's record type.
 */
public class BHistoryDatabase
  extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryDatabase.class);

  public synchronized boolean exists(BHistoryId id)
  {
    return histories.containsKey(id);
  }

  /** Create a history for the configuration (which the history keeps). */
  public synchronized BIHistory createHistory(BHistoryConfig config)
  {
    BHistoryId id = config.getId();
    if (id == null || id.isNull()) throw new IllegalArgumentException("History config without id");
    if (histories.containsKey(id)) throw new IllegalStateException("History exists: " + id);
    if (config.getRecordType().isNull()) throw new IllegalArgumentException("History config without record type: " + id);
    History h = new History(config);
    histories.put(id, h);
    return h;
  }

  /** The live configuration of a history, or null. */
  public synchronized BHistoryConfig getConfig(BHistoryId id)
  {
    History h = histories.get(id);
    return h == null ? null : h.config;
  }

  /** The history with that id, or null. */
  public synchronized BIHistory getHistory(BHistoryId id)
  {
    return histories.get(id);
  }

  /** The ids of the histories, in the order they were created. */
  public synchronized BHistoryId[] getHistoryIds()
  {
    return histories.keySet().toArray(new BHistoryId[histories.size()]);
  }

////////////////////////////////////////////////////////////////
// History
////////////////////////////////////////////////////////////////

  static final class History
    implements BIHistory
  {
    History(BHistoryConfig config)
    {
      this.config = config;
    }

    public BHistoryId getId()
    {
      return config.getId();
    }

    public BHistoryConfig getConfig()
    {
      return config;
    }

    public void append(BHistoryRecord record)
    {
      if (!record.getType().is(config.getRecordType().getResolvedType()))
        throw new IllegalArgumentException("Record " + record.getType() + " does not fit history " + getId());
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      try
      {
        DataOutputStream out = new DataOutputStream(buf);
        record.write(out);
        out.flush();
      }
      catch (IOException e)
      {
        throw new BajaRuntimeException("Cannot write record to " + getId(), e);
      }
      synchronized (this)
      {
        records.add(buf.toByteArray());
        trim();
      }
    }

    public BHistoryRecord[] getRecords()
    {
      List<byte[]> copy;
      synchronized (this)
      {
        trim();
        copy = new ArrayList<byte[]>(records);
      }
      Type t = config.getRecordType().getResolvedType();
      BHistoryRecord[] r = new BHistoryRecord[copy.size()];
      for (int i = 0; i < r.length; ++i)
      {
        try
        {
          BHistoryRecord rec = (BHistoryRecord)t.getInstance();
          rec.read(new DataInputStream(new ByteArrayInputStream(copy.get(i))), config.getTimeZone());
          r[i] = rec;
        }
        catch (IOException e)
        {
          throw new BajaRuntimeException("Cannot read record " + i + " of " + getId(), e);
        }
      }
      return r;
    }

    /** Drop the oldest records beyond the capacity. */
    synchronized void trim()
    {
      BCapacity c = config.getCapacity();
      if (c.isUnlimited()) return;
      while (records.size() > c.getMaxRecords()) records.removeFirst();
    }

    public String toString()
    {
      return getId().toString();
    }

    final BHistoryConfig config;
    private final LinkedList<byte[]> records = new LinkedList<byte[]>();
  }

  private final Map<BHistoryId, History> histories = new LinkedHashMap<BHistoryId, History>();
}
