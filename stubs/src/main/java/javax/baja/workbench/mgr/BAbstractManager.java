// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.BAbstractManager): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import javax.baja.job.BJob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.Command;
import javax.baja.workbench.view.BWbComponentView;

import com.tridium.workbench.WbText;

/**
 * A manager view: on its first load it makes its model, learn side,
 * controller and state (makeModel, makeLearn, makeController, makeState);
 * each load has the model manage the component, restores the state and
 * updates the commands. Closing the view (deactivated) saves the state.
 * Nothing is drawn: dump() prints the manager's tables, job and commands.
 */
public abstract class BAbstractManager
  extends BWbComponentView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);

  protected abstract MgrModel makeModel();

  protected MgrLearn makeLearn()
  {
    return new MgrLearn(this);
  }

  protected abstract MgrController makeController();

  protected MgrState makeState()
  {
    return new MgrState();
  }

  public MgrModel getModel() { return model; }
  public MgrLearn getLearn() { return learn; }
  public MgrController getController() { return controller; }

////////////////////////////////////////////////////////////////
// Loading
////////////////////////////////////////////////////////////////

  public void doLoadValue(BObject value, Context cx)
  {
    if (model == null)
    {
      model = makeModel();
      learn = makeLearn();
      controller = makeController();
      state = makeState();
      controller.getCommands();
    }
    model.load((BComponent)value);
    state.restore(this);
    controller.updateCommands();
  }

  public void handleComponentEvent(BComponentEvent e)
  {
    if (model == null) return;
    learn.jobEvent(e);
    model.componentEvent(e);
  }

  public void deactivated()
  {
    if (state != null) state.save(this);
  }

////////////////////////////////////////////////////////////////
// Console
////////////////////////////////////////////////////////////////

  public void dump(StringBuilder sb, String indent)
  {
    BComponent target = model == null ? null : model.getTarget();
    sb.append(indent).append(getType()).append(" on ").append(target == null ? "nothing" : target.getSlotPath().toString());
    if (controller != null) sb.append(controller.learnMode.isSelected() ? "  (learn mode on)" : "  (learn mode off)");
    sb.append('\n');
    if (model == null) return;
    BJob job = learn.getJob();
    if (job != null)
    {
      sb.append(indent).append("job: ").append(job.getType().getTypeName()).append(' ').append(job.getSlotPath())
        .append(' ').append(job.getJobState()).append(' ').append(job.getProgress()).append("%\n");
    }
    BMgrTable lt = learn.getTable();
    MgrColumn[] lc = learn.getColumns();
    sb.append(indent).append("learn table: ").append(lt.getRowCount()).append(" row(s); columns ").append(names(lc)).append('\n');
    for (int i = 0; i < lt.getRowCount(); ++i)
    {
      Object row = lt.getRow(i);
      sb.append(indent).append(lt.isSelected(i) ? "  [x] " : "  [ ] ").append(i).append(' ');
      for (int d = 0; d < lt.getDepth(i); ++d) sb.append("  ");
      sb.append(cells(lc, row));
      BComponent existing = learn.getExisting(row);
      if (existing != null) sb.append("   (exists: ").append(existing.getName()).append(')');
      sb.append('\n');
    }
    BMgrTable t = model.getTable();
    MgrColumn[] c = model.getColumns();
    sb.append(indent).append("table: ").append(t.getRowCount()).append(" row(s); columns ").append(names(c)).append('\n');
    for (int i = 0; i < t.getRowCount(); ++i)
    {
      sb.append(indent).append(t.isSelected(i) ? "  [x] " : "  [ ] ").append(i).append(' ').append(cells(c, t.getRow(i))).append('\n');
    }
    sb.append(indent).append("commands:");
    MgrController.IMgrCommand[] cmds = controller.getCommands();
    for (int i = 0; i < cmds.length; ++i)
    {
      if (cmds[i] instanceof Command) sb.append(i == 0 ? " " : ", ").append(cmds[i]);
    }
    sb.append('\n');
  }

  private static String names(MgrColumn[] cols)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < cols.length; ++i) sb.append(i == 0 ? "" : " | ").append(cols[i].getName());
    return sb.toString();
  }

  private static String cells(MgrColumn[] cols, Object row)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < cols.length; ++i)
    {
      String s;
      try
      {
        BValue v = cols[i].get(row);
        s = v == null ? "" : WbText.text(v);
      }
      catch (RuntimeException e)
      {
        s = "?";
      }
      sb.append(i == 0 ? "" : " | ").append(s);
    }
    return sb.toString();
  }

  private MgrModel model;
  private MgrLearn learn;
  private MgrController controller;
  private MgrState state;
}
