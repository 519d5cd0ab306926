// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.MgrController): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.DialogAnswers;
import javax.baja.ui.ToggleCommand;
import javax.baja.util.Lexicon;

/**
 * A manager's controller: its commands and what they do.
 *   new       New rows of a type of the model's new types (dialog: type=, count=, column pairs)
 *   edit      edit the selected rows (dialog)
 *   learnMode show the learn table
 *   discover  doDiscover (the module submits its discovery job)
 *   cancel    cancel the current job
 *   add       add the selected learned objects as new rows (toTypes, toRow, dialog, addInstances)
 *   match     fill the one selected row from the one selected learned object (toRow, dialog)
 */
public class MgrController
{
  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
    Lexicon lex = Lexicon.make("workbench");
    newCommand = new MgrCommand(manager, lex, "new")
    {
      public CommandArtifact doInvoke() throws Exception { return doNew(null); }
    };
    edit = new MgrCommand(manager, lex, "edit")
    {
      public CommandArtifact doInvoke() throws Exception { return doEdit(null); }
    };
    discover = new MgrCommand(manager, lex, "discover")
    {
      public CommandArtifact doInvoke() throws Exception { return doDiscover(null); }
    };
    cancel = new MgrCommand(manager, lex, "cancel")
    {
      public CommandArtifact doInvoke() throws Exception { return doCancel(null); }
    };
    add = new MgrCommand(manager, lex, "add")
    {
      public CommandArtifact doInvoke() throws Exception { return doAdd(null); }
    };
    match = new MgrCommand(manager, lex, "match")
    {
      public CommandArtifact doInvoke() throws Exception { return doMatch(null); }
    };
    learnMode = new MgrToggleCommand(manager, lex, "learnMode")
    {
      public CommandArtifact doInvoke() throws Exception
      {
        doLearnMode(isSelected());
        return null;
      }
    };
  }

  public BAbstractManager getManager()
  {
    return manager;
  }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  /** A command of a manager, shown in its menu, tool bar and/or action bar (flags). */
  public interface IMgrCommand
  {
    int MENU_BAR   = 0x01;
    int TOOL_BAR   = 0x02;
    int ACTION_BAR = 0x04;

    void setFlags(int flags);
  }

  public static class MgrCommand
    extends Command
    implements IMgrCommand
  {
    public MgrCommand(BWidget owner, Lexicon lex, String keyBase)
    {
      super(owner, lex, keyBase);
    }

    /**
     * The flags are stored but nothing here reads them; in Workbench they decide whether the
     * command appears in the menu bar, tool bar or action bar.
     */
    public void setFlags(int flags) { this.flags = flags; }

    private int flags = MENU_BAR | TOOL_BAR | ACTION_BAR;
  }

  public static class MgrToggleCommand
    extends ToggleCommand
    implements IMgrCommand
  {
    public MgrToggleCommand(BWidget owner, Lexicon lex, String keyBase)
    {
      super(owner, lex, keyBase);
    }

    public void setFlags(int flags) { this.flags = flags; }

    private int flags = MENU_BAR | TOOL_BAR;
  }

  /** The manager's commands (override and append to add more). */
  protected IMgrCommand[] makeCommands()
  {
    return new IMgrCommand[] { newCommand, edit, learnMode, discover, cancel, add, match };
  }

  protected IMgrCommand[] append(IMgrCommand[] a, IMgrCommand[] b)
  {
    IMgrCommand[] r = new IMgrCommand[a.length + b.length];
    System.arraycopy(a, 0, r, 0, a.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  /** The commands, made once (after the controller is built). */
  public synchronized IMgrCommand[] getCommands()
  {
    if (commands == null) commands = makeCommands();
    return commands.clone();
  }

  /** Enable the commands for the current selections and job. */
  public void updateCommands()
  {
    BMgrTable t = manager.getModel() == null ? null : manager.getModel().getTable();
    BMgrTable lt = manager.getLearn() == null ? null : manager.getLearn().getTable();
    int rows = t == null ? 0 : t.getSelectedRows().length;
    int learned = lt == null ? 0 : lt.getSelectedRows().length;
    BJob job = manager.getLearn() == null ? null : manager.getLearn().getJob();
    edit.setEnabled(rows > 0);
    add.setEnabled(learned > 0);
    match.setEnabled(learned == 1 && rows == 1);
    cancel.setEnabled(job != null && (job.getJobState() == BJobState.running || job.getJobState() == BJobState.unknown));
    newCommand.setEnabled(manager.getModel() != null && manager.getModel().getNewTypes().length > 0);
  }

////////////////////////////////////////////////////////////////
// Work
////////////////////////////////////////////////////////////////

  public void doLearnMode(boolean on)
  {
    // This only sets the toggle's selection, and nothing is shown or hidden; in Workbench, learn
    // mode shows or hides the manager's learn table.
    learnMode.setSelected(on);
  }

  /** Discover: show the learn table (subclasses then submit their job). */
  public CommandArtifact doDiscover(Context cx)
    throws Exception
  {
    doLearnMode(true);
    return null;
  }

  public CommandArtifact doCancel(Context cx)
    throws Exception
  {
    BJob job = manager.getLearn().getJob();
    if (job != null) job.cancel();
    return null;
  }

  public CommandArtifact doNew(Context cx)
    throws Exception
  {
    MgrModel model = manager.getModel();
    MgrTypeInfo[] types = model.getNewTypes();
    if (types.length == 0) return null;
    StringBuilder text = new StringBuilder("types " + java.util.Arrays.asList(types) + "\ncount=1\n");
    // Workbench would show a New dialog for the type and count; here nothing is drawn, and the
    // answer comes from DialogAnswers instead, with no queued answer meaning canceled. In that
    // answer, type= picks a type by name or index, count= sets the number of rows (for example
    // count=3 makes three rows of the chosen type), and each other pair goes to
    // MgrEditDialog.apply.
    String a = DialogAnswers.take("manager New", "New", text.toString());
    if (a == null) return null;
    DialogAnswers.Answer ans = DialogAnswers.parse(a);
    if (ans.isCancel()) return null;
    MgrTypeInfo type = types[0];
    int count = 1;
    List<String[]> rest = new ArrayList<String[]>();
    for (String[] p : ans.pairs)
    {
      if (p[0].equals("count")) count = Integer.parseInt(p[1]);
      else if (p[0].equals("type"))
      {
        MgrTypeInfo t = null;
        for (int i = 0; i < types.length; ++i) if (types[i].isNamed(p[1])) t = types[i];
        if (t == null) t = types[Integer.parseInt(p[1])];
        type = t;
      }
      else rest.add(p);
    }
    List<MgrTypeInfo> order = new ArrayList<MgrTypeInfo>();
    order.add(type);
    for (int i = 0; i < types.length; ++i) if (types[i] != type) order.add(types[i]);
    MgrTypeInfo[] rowTypes = order.toArray(new MgrTypeInfo[order.size()]);
    MgrEditRow[] rows = new MgrEditRow[count];
    for (int i = 0; i < count; ++i)
      rows[i] = new MgrEditRow(model.newInstance(type), type.getType().getTypeName(), rowTypes);
    for (String[] p : rest)
    {
      try
      {
        MgrEditDialog.apply(manager, rows, p[0], p[1]);
      }
      catch (Exception e)
      {
        DialogAnswers.note("answer-error", "New", p[0] + "=" + p[1] + ": " + e);
      }
    }
    for (int i = 0; i < rows.length; ++i) rows[i].commit();
    return model.addInstances(rows, cx);
  }

  public CommandArtifact doEdit(Context cx)
    throws Exception
  {
    MgrModel model = manager.getModel();
    BComponent[] sel = model.getTable().getSelectedComponents();
    if (sel.length == 0) return null;
    MgrEditRow[] rows = new MgrEditRow[sel.length];
    for (int i = 0; i < sel.length; ++i)
      rows[i] = new MgrEditRow(sel[i], sel[i].getName(), MgrTypeInfo.makeArray(sel[i].getType()));
    if (!MgrEditDialog.open(manager, "Edit", rows)) return null;
    commitExisting(rows);
    return null;
  }

  public CommandArtifact doAdd(Context cx)
    throws Exception
  {
    MgrModel model = manager.getModel();
    MgrLearn learn = manager.getLearn();
    Object[] sel = learn.getTable().getSelectedObjects();
    if (sel.length == 0) return null;
    List<MgrEditRow> rows = new ArrayList<MgrEditRow>();
    for (int i = 0; i < sel.length; ++i)
    {
      MgrTypeInfo[] types = learn.toTypes(sel[i]);
      if (types == null || types.length == 0) continue;
      MgrEditRow row = new MgrEditRow(model.newInstance(types[0]), null, types);
      learn.toRow(sel[i], row);
      rows.add(row);
    }
    if (rows.isEmpty()) return null;
    MgrEditRow[] r = rows.toArray(new MgrEditRow[rows.size()]);
    if (!MgrEditDialog.open(manager, "Add", r)) return null;
    for (int i = 0; i < r.length; ++i) r[i].commit();
    CommandArtifact art = model.addInstances(r, cx);
    updateCommands();
    return art;
  }

  public CommandArtifact doMatch(Context cx)
    throws Exception
  {
    MgrModel model = manager.getModel();
    MgrLearn learn = manager.getLearn();
    Object[] learned = learn.getTable().getSelectedObjects();
    BComponent[] sel = model.getTable().getSelectedComponents();
    if (learned.length != 1 || sel.length != 1) return null;
    MgrEditRow row = new MgrEditRow(sel[0], sel[0].getName(), MgrTypeInfo.makeArray(sel[0].getType()));
    learn.toRow(learned[0], row);
    row.setName(sel[0].getName());
    MgrEditRow[] rows = new MgrEditRow[] { row };
    if (!MgrEditDialog.open(manager, "Match", rows)) return null;
    commitExisting(rows);
    return null;
  }

  private void commitExisting(MgrEditRow[] rows)
  {
    for (int i = 0; i < rows.length; ++i)
    {
      rows[i].commit();
      BComponent t = rows[i].getTarget();
      String n = rows[i].getName();
      if (n != null && t.getParent() != null && !n.equals(t.getName()))
        t.getParent().rename(t.getPropertyInParent(), n);
    }
  }

  public final MgrCommand newCommand;
  public final MgrCommand edit;
  public final MgrToggleCommand learnMode;
  public final MgrCommand discover;
  public final MgrCommand cancel;
  public final MgrCommand add;
  public final MgrCommand match;

  private final BAbstractManager manager;
  private IMgrCommand[] commands;
}
