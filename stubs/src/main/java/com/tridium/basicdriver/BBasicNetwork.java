// Stand-in for the Niagara framework (com.tridium.basicdriver.BBasicNetwork): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.util.BBasicPollScheduler;
import com.tridium.basicdriver.util.Worker;

/**
 * A network that talks to its devices through a comm (made by makeComm())
 * one request at a time: sendSync sends a message and waits for its
 * response. Work posted with post / postWrite / postAsync runs in order on
 * the network's worker thread; the poll scheduler polls subscribed points.
 *
 * Licensing: on start the network checks its licence feature, which this
 * station refuses; it then stays in fault "unlicensed" and opens no comm.
 * openComm() is the one way to open the comm behind that check (for tests
 * and tries); it leaves the licence fault as it is.
 */
public abstract class BBasicNetwork
  extends BDeviceNetwork
{
  public static final Property responseTimeout = newProperty(0, BRelTime.makeSeconds(5), null);
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  public static final Property retryCount = newProperty(0, 1, null);
  public int getRetryCount() { return getInt(retryCount); }
  public void setRetryCount(int v) { setInt(retryCount, v, null); }

  public static final Property pollScheduler = newProperty(0, new BBasicPollScheduler(), null);
  public BBasicPollScheduler getPollScheduler() { return (BBasicPollScheduler)get(pollScheduler); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicNetwork.class);

////////////////////////////////////////////////////////////////
// Comm
////////////////////////////////////////////////////////////////

  /** Make the comm of this network (called when the comm is opened). */
  protected abstract Comm makeComm();

  /**
   * Open the network's comm. The station does not do this for an unlicensed
   * network: tests and tries call it themselves after the licence check;
   * the network keeps its licence fault.
   */
  public final synchronized void openComm()
    throws Exception
  {
    if (comm != null && comm.isOpen()) return;
    Comm c = makeComm();
    c.start();
    comm = c;
    getLog().message(getName() + ": comm open");
  }

  /** Close the network's comm (if open). */
  public final synchronized void closeComm()
  {
    Comm c = comm;
    comm = null;
    if (c != null)
    {
      c.stop();
      getLog().message(getName() + ": comm closed");
    }
  }

  public boolean isCommOpen()
  {
    Comm c = comm;
    return c != null && c.isOpen();
  }

////////////////////////////////////////////////////////////////
// Messages
////////////////////////////////////////////////////////////////

  /** Send msg and wait for its response, with the network's timeout and retries; null if none came. */
  public Message sendSync(Message msg)
  {
    return sendSync(msg, getResponseTimeout(), getRetryCount());
  }

  /** Send msg and wait for its response; null if none came within timeout after retryCount more tries. */
  public Message sendSync(Message msg, BRelTime timeout, int retryCount)
  {
    Comm c = comm;
    if (c == null || !c.isOpen())
    {
      getLog().trace(getName() + ": comm not open, " + msg + " not sent");
      return null;
    }
    return c.transmit(msg, timeout, retryCount);
  }

////////////////////////////////////////////////////////////////
// Work
////////////////////////////////////////////////////////////////

  /** Run work on the network's worker thread. */
  public void post(Runnable work)
  {
    worker.post(work);
  }

  /** Run a write on the worker thread (merged with a queued one of the same coalesce key). */
  public void postWrite(Runnable work)
  {
    worker.post(work);
  }

  /** Run work on the worker thread, later. */
  public void postAsync(Runnable work)
  {
    worker.post(work);
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    super.started();
    worker.start("BasicDriver:Worker:" + getName(), getLog());
    getPollScheduler().start();
  }

  public void stopped()
    throws Exception
  {
    getPollScheduler().stop();
    worker.stop();
    closeComm();
    super.stopped();
  }

  protected boolean isMonitorActive()
  {
    return super.isMonitorActive() && isCommOpen();
  }

  private volatile Comm comm;
  private final Worker worker = new Worker();
}
