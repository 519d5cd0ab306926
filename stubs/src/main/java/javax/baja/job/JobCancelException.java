// Stand-in for the Niagara framework (javax.baja.job.JobCancelException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.job;

import javax.baja.sys.BajaRuntimeException;

/**
 * Thrown inside a job's run to end it as canceled.
 */
public class JobCancelException
  extends BajaRuntimeException
{
  public JobCancelException()
  {
    super("Job canceled");
  }

  public JobCancelException(String msg)
  {
    super(msg);
  }
}
