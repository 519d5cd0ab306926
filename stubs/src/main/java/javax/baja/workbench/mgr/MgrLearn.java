// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.MgrLearn): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.ui.UiThread;

/**
 * A manager's learn side: the current job (its events are heard; when it
 * completes, jobComplete runs on the UI thread), the learned roots given
 * by updateRoots and its learn table (roots, with the children of
 * expandable nodes below them), and how a learned object becomes a row
 * (toTypes, toRow) or matches an existing one (isExisting).
 */
public class MgrLearn
{
  public MgrLearn(BAbstractManager manager)
  {
    this.manager = manager;
    this.table = new BMgrTable(manager);
  }

  public BAbstractManager getManager()
  {
    return manager;
  }

////////////////////////////////////////////////////////////////
// Definition (override)
////////////////////////////////////////////////////////////////

  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[] { new MgrColumn.Name() };
  }

  /** The types a learned object can be added as (the first is the default). */
  public MgrTypeInfo[] toTypes(Object row)
    throws Exception
  {
    return new MgrTypeInfo[0];
  }

  /** Fill an edit row from a learned object. */
  public void toRow(Object row, MgrEditRow editRow)
    throws Exception
  {
  }

  /** True if comp (a row of the table) already stands for the learned object. */
  public boolean isExisting(Object row, BComponent comp)
  {
    return false;
  }

  public boolean hasChildren(Object node)
  {
    return false;
  }

  public Object[] getChildren(Object node)
  {
    return new Object[0];
  }

  /** True if nodes at this depth show their children. */
  public boolean isDepthExpandable(int depth)
  {
    return true;
  }

  public BImage getIcon(Object node)
  {
    return null;
  }

  /** The job completed (on the UI thread). */
  public void jobComplete(BJob job)
  {
    manager.getController().updateCommands();
  }

////////////////////////////////////////////////////////////////
// Columns and table
////////////////////////////////////////////////////////////////

  public final synchronized MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns.clone();
  }

  /** The learn table (its rows are the learned objects). */
  public BMgrTable getTable()
  {
    return table;
  }

  /** Show these learned objects (with their expandable children). */
  public void updateRoots(Object[] roots)
  {
    this.roots = roots == null ? new Object[0] : roots.clone();
    rebuild();
    manager.getController().updateCommands();
  }

  private void rebuild()
  {
    List<Object> rows = new ArrayList<Object>();
    List<Integer> depths = new ArrayList<Integer>();
    for (int i = 0; i < roots.length; ++i) addNode(roots[i], 0, rows, depths);
    table.setRows(rows, depths);
  }

  private void addNode(Object node, int depth, List<Object> rows, List<Integer> depths)
  {
    rows.add(node);
    depths.add(Integer.valueOf(depth));
    if (depth < 8 && isDepthExpandable(depth) && hasChildren(node))
    {
      Object[] kids = getChildren(node);
      for (int i = 0; i < kids.length; ++i) addNode(kids[i], depth + 1, rows, depths);
    }
  }

  /** The table row that already stands for a learned object, or null. */
  public BComponent getExisting(Object row)
  {
    BComponent[] rows = manager.getModel().getRows();
    for (int i = 0; i < rows.length; ++i)
    {
      try
      {
        if (isExisting(row, rows[i])) return rows[i];
      }
      catch (RuntimeException e)
      {
        // a row of another kind
      }
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Job
////////////////////////////////////////////////////////////////

  public BJob getJob()
  {
    return job;
  }

  /** Watch the job at ord (the job a command submitted). */
  public void setJob(BOrd ord)
  {
    BObject o = ord == null || ord.isNull() ? null : ord.get();
    setJob((BJob)o);
  }

  /** Watch job: its events are heard; if it is already complete, jobComplete runs soon. */
  public void setJob(BJob job)
  {
    BJob old = this.job;
    if (old != null && old != job) manager.unregisterForComponentEvents(old);
    this.job = job;
    if (job != null)
    {
      manager.registerForComponentEvents(job, 0);
      if (job.getJobState().isComplete()) completeLater(job);
    }
    manager.getController().updateCommands();
  }

  void jobEvent(BComponentEvent e)
  {
    BJob j = job;
    if (j == null || e.getSourceComponent() != j) return;
    if (e.getId() == BComponentEvent.PROPERTY_CHANGED && e.getSlot() != null
        && e.getSlot().getName().equals(BJob.jobState.getName()))
    {
      if (j.getJobState().isComplete()) complete(j);
      manager.getController().updateCommands();
    }
  }

  private void completeLater(final BJob j)
  {
    UiThread.invokeLater(new Runnable()
    {
      public void run()
      {
        complete(j);
      }
    });
  }

  private void complete(BJob j)
  {
    synchronized (completed)
    {
      if (!completed.add(j)) return;
    }
    jobComplete(j);
  }

  private final BAbstractManager manager;
  private final BMgrTable table;
  private MgrColumn[] columns;
  private Object[] roots = new Object[0];
  private volatile BJob job;
  private final Set<BJob> completed = Collections.newSetFromMap(new IdentityHashMap<BJob, Boolean>());
}
