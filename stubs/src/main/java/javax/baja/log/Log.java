// Stand-in for the Niagara framework (javax.baja.log.Log): written from what the aaphp module calls, not Tridium's code.
package javax.baja.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A named log with a severity level; records at or above it go to
 * standard error.
 */
public class Log
{
  /**
   * Niagara's Log also has a WARNING severity (2) and a warning method; this stub has neither,
   * though NAMES still gives index 2.
   */
  public static final int TRACE = 0;
  public static final int MESSAGE = 1;
  public static final int ERROR = 3;
  public static final int NONE = 4;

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

  protected Log(String name)
  {
    this.name = name;
  }

  public int getSeverity() { return severity; }
  public void setSeverity(int s) { severity = s; }

  public boolean isTraceOn() { return severity <= TRACE; }

  public void trace(String msg) { log(TRACE, msg, null); }
  public void message(String msg) { log(MESSAGE, msg, null); }
  public void error(String msg) { log(ERROR, msg, null); }
  public void error(String msg, Throwable ex) { log(ERROR, msg, ex); }

  public void log(int s, String msg, Throwable ex)
  {
    if (s < severity || s >= NONE) return;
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

  private static final String[] NAMES = { "TRACE", "MESSAGE", "WARNING", "ERROR" };
  private static final SimpleDateFormat FMT = new SimpleDateFormat("HH:mm:ss.SSS");
  private static final Map<String, Log> logs = new HashMap<String, Log>();
  private static volatile boolean printToStderr = true;

  private final String name;
  private volatile int severity = MESSAGE;
}
