// Stand-in for the Niagara framework (javax.baja.sys.Clock): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Time sources.
 */
public final class Clock
{
  /** Milliseconds on a monotonic clock (only differences mean anything). */
  public static long ticks()
  {
    return System.nanoTime() / 1000000L;
  }

  /** Wall clock milliseconds since the epoch. */
  public static long millis()
  {
    return System.currentTimeMillis();
  }

  /** A scheduled invocation; cancel() stops it. */
  public static class Ticket
  {
    Ticket(TimerTask task)
    {
      this.task = task;
    }

    public void cancel()
    {
      task.cancel();
    }

    private final TimerTask task;
    volatile boolean expired;
  }

  /** Invoke action on target with arg once, after delay. */
  public static Ticket schedule(final BComponent target, BRelTime delay, final Action action, final BValue arg)
  {
    final Ticket[] t = new Ticket[1];
    TimerTask task = new TimerTask()
    {
      public void run()
      {
        t[0].expired = true;
        invokeSafely(target, action, arg);
      }
    };
    t[0] = new Ticket(task);
    timer().schedule(task, Math.max(0L, delay.getMillis()));
    return t[0];
  }

  private static void invokeSafely(BComponent target, Action action, BValue arg)
  {
    try
    {
      target.invoke(action, arg, null);
    }
    catch (Throwable e)
    {
      BComponent.LOG.error("Scheduled " + action + " failed on " + target.getSlotPath(), e);
    }
  }

  private static synchronized Timer timer()
  {
    if (timer == null) timer = new Timer("Clock", true);
    return timer;
  }

  private static Timer timer;

  private Clock() {}
}
