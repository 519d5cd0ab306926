// Stand-in for the Niagara framework (javax.baja.log.Log): written from what the aaphp module calls, not Tridium's code.
package javax.baja.log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named log with a severity level; records at or above it go to the
 * handlers (standard error by default).
 */
public class Log
{
  public static final int TRACE = 0;
  public static final int MESSAGE = 1;
  public static final int WARNING = 2;
  public static final int ERROR = 3;
  public static final int NONE = 4;

  /** Something that receives the records of every log. */
  public interface Handler
  {
    void publish(Log log, int severity, String msg, Throwable ex);
  }

  public static synchronized Log getLog(String name)
  {
    Log l = logs.get(name);
    if (l == null)
    {
      l = new Log(name);
      logs.put(name, l);
    }
    return l;
  }

  public static synchronized Log[] getLogs()
  {
    return logs.values().toArray(new Log[logs.size()]);
  }

  public static synchronized void addHandler(Handler h)
  {
    handlers.add(h);
  }

  public static synchronized void removeHandler(Handler h)
  {
    handlers.remove(h);
  }

  /** Whether records also go to standard error (default true). */
  public static void setPrintToStderr(boolean b)
  {
    printToStderr = b;
  }

  protected Log(String name)
  {
    this.name = name;
  }

  public String getLogName() { return name; }

  public int getSeverity() { return severity; }
  public void setSeverity(int s) { severity = s; }

  public boolean isTraceOn() { return severity <= TRACE; }
  public boolean isLoggable(int s) { return s >= severity; }

  public void trace(String msg) { log(TRACE, msg, null); }
  public void trace(String msg, Throwable ex) { log(TRACE, msg, ex); }
  public void message(String msg) { log(MESSAGE, msg, null); }
  public void message(String msg, Throwable ex) { log(MESSAGE, msg, ex); }
  public void warning(String msg) { log(WARNING, msg, null); }
  public void warning(String msg, Throwable ex) { log(WARNING, msg, ex); }
  public void error(String msg) { log(ERROR, msg, null); }
  public void error(String msg, Throwable ex) { log(ERROR, msg, ex); }

  public void log(int s, String msg, Throwable ex)
  {
    if (s < severity || s >= NONE) return;
    Handler[] hs;
    synchronized (Log.class)
    {
      hs = handlers.toArray(new Handler[handlers.size()]);
    }
    for (int i = 0; i < hs.length; ++i) hs[i].publish(this, s, msg, ex);
    if (printToStderr)
    {
      String t;
      synchronized (FMT) { t = FMT.format(new Date()); }
      synchronized (System.err)
      {
        System.err.println(t + " " + NAMES[s] + " [" + name + "] " + msg);
        if (ex != null) ex.printStackTrace(System.err);
      }
    }
  }

  public static String severityToString(int s)
  {
    return s >= 0 && s < NAMES.length ? NAMES[s] : String.valueOf(s);
  }

  private static final String[] NAMES = { "TRACE", "MESSAGE", "WARNING", "ERROR" };
  private static final SimpleDateFormat FMT = new SimpleDateFormat("HH:mm:ss.SSS");
  private static final Map<String, Log> logs = new HashMap<String, Log>();
  private static final List<Handler> handlers = new ArrayList<Handler>();
  private static volatile boolean printToStderr = true;

  private final String name;
  private volatile int severity = MESSAGE;
}
