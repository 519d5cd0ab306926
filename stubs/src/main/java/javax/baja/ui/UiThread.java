// Stand-in for Niagara Workbench (javax.baja.ui.UiThread): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import java.util.LinkedList;

/**
 * The stand-in's user interface thread. Component events reach views on
 * this thread (as they reach Workbench views on its UI thread), one at a
 * time, holding LOCK; a console drives widgets holding LOCK too, and calls
 * flush() to let queued events run before it looks at a view.
 */
public final class UiThread
{
  /** Held while widget code runs (queued events, console commands). */
  public static final Object LOCK = new Object();

  /** Queue work to run on the UI thread. */
  public static void invokeLater(Runnable r)
  {
    synchronized (queue)
    {
      queue.add(r);
      if (thread == null)
      {
        thread = new Thread(new Runnable()
        {
          public void run()
          {
            loop();
          }
        }, "WbUiThread");
        thread.setDaemon(true);
        thread.start();
      }
      queue.notifyAll();
    }
  }

  /**
   * Run every queued piece of work (and whatever it queues) before
   * returning; the calling thread runs them itself, holding LOCK.
   */
  public static void flush()
  {
    while (true)
    {
      synchronized (LOCK)
      {
        Runnable r = poll();
        if (r == null) return;
        runOne(r);
      }
    }
  }

  private static Runnable poll()
  {
    synchronized (queue)
    {
      return queue.isEmpty() ? null : queue.removeFirst();
    }
  }

  private static void loop()
  {
    while (true)
    {
      synchronized (queue)
      {
        while (queue.isEmpty())
        {
          try
          {
            queue.wait();
          }
          catch (InterruptedException e)
          {
            return;
          }
        }
      }
      synchronized (LOCK)
      {
        Runnable r = poll();
        if (r != null) runOne(r);
      }
    }
  }

  private static void runOne(Runnable r)
  {
    try
    {
      r.run();
    }
    catch (Throwable e)
    {
      System.out.println("UI thread: " + e);
      e.printStackTrace(System.out);
    }
  }

  private UiThread() {}

  private static final LinkedList<Runnable> queue = new LinkedList<Runnable>();
  private static Thread thread;
}
