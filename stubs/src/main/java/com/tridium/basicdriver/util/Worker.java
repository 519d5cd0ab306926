// Stand-in for the Niagara framework (a basic network's worker queue): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.log.Log;
import javax.baja.util.ICoalesceable;

/**
 * A queue of work run in order on one thread. Work that is ICoalesceable
 * is merged with queued work of the same coalesce key, keeping its place.
 */
public class Worker
{
  public Worker()
  {
  }

  /** Queue work. */
  public void post(Runnable work)
  {
    if (work == null) throw new NullPointerException("work");
    synchronized (queue)
    {
      if (work instanceof ICoalesceable)
      {
        Object key = new CoalesceKey(((ICoalesceable)work).getCoalesceKey());
        Runnable queued = queue.get(key);
        if (queued instanceof ICoalesceable)
        {
          ICoalesceable merged = ((ICoalesceable)queued).coalesce((ICoalesceable)work);
          queue.put(key, merged instanceof Runnable ? (Runnable)merged : work);
        }
        else
        {
          queue.put(key, work);
        }
      }
      else
      {
        queue.put(new Object(), work);
      }
      queue.notifyAll();
    }
  }

  public int size()
  {
    synchronized (queue)
    {
      return queue.size();
    }
  }

  /** Start the thread (named name; failures of work go to log). */
  public synchronized void start(String name, Log log)
  {
    if (thread != null) return;
    this.name = name;
    this.log = log;
    alive = true;
    thread = new Thread(new Runnable()
    {
      public void run()
      {
        loop();
      }
    }, name);
    thread.setDaemon(true);
    thread.start();
  }

  /** Stop the thread; queued work is dropped. */
  public synchronized void stop()
  {
    alive = false;
    synchronized (queue)
    {
      queue.clear();
      queue.notifyAll();
    }
    thread = null;
  }

  private void loop()
  {
    while (alive && Thread.currentThread() == thread)
    {
      Runnable work;
      synchronized (queue)
      {
        while (alive && Thread.currentThread() == thread && queue.isEmpty())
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
        if (!alive || Thread.currentThread() != thread) return;
        Iterator<Map.Entry<Object, Runnable>> it = queue.entrySet().iterator();
        work = it.next().getValue();
        it.remove();
      }
      try
      {
        work.run();
      }
      catch (Throwable e)
      {
        log.error(name + ": " + work + " failed", e);
      }
    }
  }

  /** A coalesce key, kept apart from the plain keys of other work. */
  private static final class CoalesceKey
  {
    CoalesceKey(Object key)
    {
      this.key = key;
    }

    public boolean equals(Object o)
    {
      return o instanceof CoalesceKey && (key == null ? ((CoalesceKey)o).key == null : key.equals(((CoalesceKey)o).key));
    }

    public int hashCode()
    {
      return key == null ? 0 : key.hashCode();
    }

    private final Object key;
  }

  private volatile String name = "Worker";
  private volatile Log log = Log.getLog("basicdriver");
  private final Map<Object, Runnable> queue = new LinkedHashMap<Object, Runnable>();
  private volatile boolean alive;
  private volatile Thread thread;
}
