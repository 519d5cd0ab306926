// Stand-in for the Niagara framework (com.tridium.basicdriver.util.BBasicPollScheduler): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BComplex;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.basicdriver.BBasicNetwork;

/**
 * Polls the subscribed pollables of a basic network on the network's poll
 * thread, each at the rate of its poll frequency, while the network's comm is open.
 */
public class BBasicPollScheduler
  extends BStruct
{
  public static final Property pollEnabled = newProperty(0, true, null);
  public boolean getPollEnabled() { return getBoolean(pollEnabled); }

  public static final Property fastRate = newProperty(0, BRelTime.makeSeconds(1), null);
  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }
  public void setFastRate(BRelTime v) { set(fastRate, v, null); }

  public static final Property normalRate = newProperty(0, BRelTime.makeSeconds(5), null);
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }

  public static final Property slowRate = newProperty(0, BRelTime.makeSeconds(30), null);
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicPollScheduler.class);

////////////////////////////////////////////////////////////////
// Subscription
////////////////////////////////////////////////////////////////

  /** Poll p from now on (first poll soon). */
  public void subscribe(BIBasicPollable p)
  {
    synchronized (due)
    {
      if (!due.containsKey(p)) due.put(p, Long.valueOf(0L));
      due.notifyAll();
    }
  }

  public void unsubscribe(BIBasicPollable p)
  {
    synchronized (due)
    {
      due.remove(p);
    }
  }

  /** The poll period of a frequency. */
  public long getRate(BPollFrequency f)
  {
    if (f == BPollFrequency.fast) return getFastRate().getMillis();
    if (f == BPollFrequency.slow) return getSlowRate().getMillis();
    return getNormalRate().getMillis();
  }

////////////////////////////////////////////////////////////////
// Thread
////////////////////////////////////////////////////////////////

  public synchronized void start()
  {
    if (thread != null) return;
    alive = true;
    thread = new Thread(new Runnable()
    {
      public void run()
      {
        loop();
      }
    }, "BasicDriver:Poll:" + networkName());
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stop()
  {
    alive = false;
    if (thread != null) thread.interrupt();
    thread = null;
  }

  private String networkName()
  {
    BComplex p = getParent();
    return p == null ? "?" : String.valueOf(p.getName());
  }

  private BBasicNetwork network()
  {
    return getParent() instanceof BBasicNetwork ? (BBasicNetwork)getParent() : null;
  }

  private void loop()
  {
    while (alive && Thread.currentThread() == thread)
    {
      BIBasicPollable next = null;
      try
      {
        synchronized (due)
        {
          long now = System.currentTimeMillis();
          long wait = TICK;
          for (Map.Entry<BIBasicPollable, Long> e : due.entrySet())
          {
            long d = e.getValue().longValue() - now;
            if (d <= 0)
            {
              next = e.getKey();
              break;
            }
            if (d < wait) wait = d;
          }
          if (next == null)
          {
            due.wait(wait);
            continue;
          }
          // reschedule before polling, at the end of the order
          due.remove(next);
          due.put(next, Long.valueOf(now + Math.max(MIN_RATE, getRate(next.getPollFrequency()))));
        }
        BBasicNetwork n = network();
        if (n == null || !getPollEnabled() || !n.isRunning() || !n.isCommOpen()) continue;
        next.poll();
      }
      catch (InterruptedException e)
      {
        break;
      }
      catch (Throwable e)
      {
        BBasicNetwork n = network();
        if (n != null) n.getLog().error("Poll of " + next + " failed", e);
      }
    }
  }

  static final long TICK = 500L;
  static final long MIN_RATE = 100L;

  private final Map<BIBasicPollable, Long> due = new LinkedHashMap<BIBasicPollable, Long>();
  private volatile boolean alive;
  private volatile Thread thread;
}
