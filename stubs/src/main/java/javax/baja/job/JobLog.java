// Stand-in for the Niagara framework (javax.baja.job.JobLog): written from what the aaphp module calls, not Tridium's code.
package javax.baja.job;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbsTime;

/**
 * The log of a job: timestamped items, kept in memory with the job.
 */
public class JobLog
{
  /** One entry of a job log. */
  public static final class Item
  {
    Item(int kind, String message, String details)
    {
      this.timestamp = BAbsTime.now();
      this.kind = kind;
      this.message = message == null ? "" : message;
      this.details = details;
    }

    public BAbsTime getTimestamp() { return timestamp; }
    public String getKindName() { return KIND_NAMES[kind]; }
    public String getMessage() { return message; }
    /** A stack trace or other text, or null. */
    public String getDetails() { return details; }

    public String toString()
    {
      return getKindName() + ": " + message;
    }

    private final BAbsTime timestamp;
    private final int kind;
    private final String message;
    private final String details;
  }

  public static final int MESSAGE = 0;
  public static final int START = 1;
  public static final int SUCCESS = 2;
  public static final int FAILED = 3;
  public static final int CANCELED = 4;
  static final String[] KIND_NAMES = { "message", "start", "success", "failed", "canceled" };

  public void message(String msg)
  {
    add(new Item(MESSAGE, msg, null));
  }

  public void start(String msg)
  {
    add(new Item(START, msg, null));
  }

  public void success(String msg)
  {
    add(new Item(SUCCESS, msg, null));
  }

  public void canceled(String msg)
  {
    add(new Item(CANCELED, msg, null));
  }

  public void failed(String msg, Throwable cause)
  {
    String details = null;
    if (cause != null)
    {
      StringWriter sw = new StringWriter();
      cause.printStackTrace(new PrintWriter(sw));
      details = sw.toString();
    }
    add(new Item(FAILED, msg, details));
  }

  public synchronized Item[] getItems()
  {
    return items.toArray(new Item[items.size()]);
  }

  public synchronized int size()
  {
    return items.size();
  }

  private synchronized void add(Item item)
  {
    items.add(item);
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    Item[] a = getItems();
    for (int i = 0; i < a.length; ++i) sb.append(a[i]).append('\n');
    return sb.toString();
  }

  private final List<Item> items = new ArrayList<Item>();
}
