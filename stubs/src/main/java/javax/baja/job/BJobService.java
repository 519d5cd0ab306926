// Stand-in for the Niagara framework (javax.baja.job.BJobService): written from what the aaphp module calls, not Tridium's code.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's job service: submitted jobs become its children, named
 * after their type, and run on their own threads.
 */
public class BJobService
  extends BAbstractService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobService.class);

  /** Add the job under this service, start it, and return its ord. */
  public BOrd submit(BJob job, Context cx)
  {
    if (job.getParent() != this)
    {
      if (job.getParent() != null) throw new IllegalStateException("Job already has a parent: " + job.getSlotPath());
      add(job.getType().getTypeName() + "?", job);
    }
    job.startThread(cx);
    return job.getAbsoluteOrd();
  }
}
