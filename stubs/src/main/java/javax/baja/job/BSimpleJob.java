// Stand-in for the Niagara framework (javax.baja.job.BSimpleJob): written from what the aaphp module calls, not Tridium's code.
package javax.baja.job;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A job whose work is one run(Context) call on the job's thread.
 * Throwing ends it as failed (JobCancelException: canceled); returning, as
 * success (canceled if it was asked to cancel).
 */
public abstract class BSimpleJob
  extends BJob
{
  public abstract void run(Context cx)
    throws Exception;

  protected final void doRun(Context cx)
    throws Exception
  {
    run(cx);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSimpleJob.class);
}
