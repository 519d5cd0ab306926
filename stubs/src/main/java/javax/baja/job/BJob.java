// Stand-in for the Niagara framework (javax.baja.job.BJob): written from what the aaphp module calls, not Tridium's code.
package javax.baja.job;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A job: work that runs on its own thread under the station's job service,
 * with a state, progress, heartbeat and log, and that can be canceled.
 */
public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, BJobState.unknown, null);
  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  public static final Property progress = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, 0, null);
  public int getProgress() { return getInt(progress); }
  public void setProgress(int v) { setInt(progress, v, null); }

  public static final Property startTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);

  public static final Property heartbeatTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);

  public static final Property endTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);

  /** Ask the job to stop: it goes to canceling, and to canceled when its run ends. */
  public static final Action cancel = newAction(0, null);
  public void cancel() { invoke(cancel, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);

////////////////////////////////////////////////////////////////
// Submit and run
////////////////////////////////////////////////////////////////

  /**
   * Put this job in the station's job service and start it on its own
   * thread. Returns the ord of the job.
   */
  public BOrd submit(Context cx)
  {
    BJobService service = (BJobService)Sys.getService(BJobService.TYPE);
    return service.submit(this, cx);
  }

  /** The work of the job, called on the job's thread. */
  protected abstract void doRun(Context cx)
    throws Exception;

  /** Called by the job service: run the job on a new thread. */
  final synchronized void startThread(final Context cx)
  {
    if (thread != null) throw new IllegalStateException("Job already submitted: " + getSlotPath());
    setJobState(BJobState.running);
    set(startTime, BAbsTime.now(), null);
    set(heartbeatTime, BAbsTime.now(), null);
    setProgress(0);
    thread = new Thread(new Runnable()
    {
      public void run()
      {
        runJob(cx);
      }
    }, "Job:" + getName());
    thread.setDaemon(true);
    thread.start();
  }

  private void runJob(Context cx)
  {
    log().start("Job started: " + getType().getTypeName());
    try
    {
      doRun(cx);
      BJobState s = getJobState();
      if (s == BJobState.canceling || s == BJobState.canceled)
      {
        canceled();
      }
      else if (s == BJobState.running || s == BJobState.unknown)
      {
        setProgress(100);
        log().success("Job succeeded");
        setJobState(BJobState.success);
      }
    }
    catch (JobCancelException e)
    {
      canceled();
    }
    catch (Throwable e)
    {
      if (!getJobState().isComplete()) failed(e);
    }
    finally
    {
      set(endTime, BAbsTime.now(), null);
      synchronized (doneLock)
      {
        done = true;
        doneLock.notifyAll();
      }
    }
  }

  private void canceled()
  {
    log().canceled("Job canceled");
    setJobState(BJobState.canceled);
  }

////////////////////////////////////////////////////////////////
// Used while running
////////////////////////////////////////////////////////////////

  /** The job's log. */
  public JobLog log()
  {
    return jobLog;
  }

  /** True while the job runs and has not been asked to cancel. */
  public boolean isAlive()
  {
    return getJobState() == BJobState.running;
  }

  /** Report that the job is still making headway. */
  public void heartbeat()
  {
    set(heartbeatTime, BAbsTime.now(), null);
  }

  /** Report how far the job is, in percent (0 to 100). */
  public void progress(int percent)
  {
    if (percent < 0) percent = 0;
    if (percent > 100) percent = 100;
    setProgress(percent);
    heartbeat();
  }

  /** End the job as failed because of cause. */
  public void failed(Throwable cause)
  {
    String msg = cause == null ? "Job failed" : cause.getLocalizedMessage();
    if (msg == null) msg = cause.toString();
    log().failed(msg, cause);
    LOG.message("Job " + getName() + " failed: " + msg);
    setJobState(BJobState.failed);
  }

  /** Wait up to timeout milliseconds for the job's run to end; true if it has (false if interrupted). */
  public boolean join(long timeout)
  {
    long deadline = System.currentTimeMillis() + timeout;
    synchronized (doneLock)
    {
      while (!done)
      {
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) return false;
        try
        {
          doneLock.wait(left);
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
          return done;
        }
      }
      return true;
    }
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public void doCancel(Context cx)
  {
    BJobState s = getJobState();
    if (s == BJobState.running || s == BJobState.unknown)
    {
      log().message("Cancel requested");
      setJobState(BJobState.canceling);
    }
  }

  static final Log LOG = Log.getLog("sys.job");

  private final JobLog jobLog = new JobLog();
  private final Object doneLock = new Object();
  private boolean done;
  private Thread thread;
}
