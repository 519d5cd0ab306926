// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.MgrModel): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Context;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;

/**
 * A manager's model: the component it manages (the target), its columns,
 * and its table, whose rows are the target's child components of the
 * included types. The target (and its descendants to the subscribe depth)
 * is registered for events; a child added, removed, renamed or reordered
 * refreshes the rows.
 */
public class MgrModel
{
  protected MgrModel(BAbstractManager manager)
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
    return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type() };
  }

  /** The types of the target's children that are rows. */
  public Type[] getIncludeTypes()
  {
    return new Type[] { BComponent.TYPE };
  }

  /** How deep under the target events are heard. */
  public int getSubscribeDepth()
  {
    return 1;
  }

  /** The types the New command offers. */
  public MgrTypeInfo[] getNewTypes()
  {
    return new MgrTypeInfo[0];
  }

  /** A new component of a type, ready to be a row. */
  public BComponent newInstance(MgrTypeInfo type)
    throws Exception
  {
    return type.newInstance();
  }

  /** Add the rows' components under the target, each under its row's name (made unique). */
  public CommandArtifact addInstances(MgrEditRow[] rows, Context cx)
    throws Exception
  {
    for (int i = 0; i < rows.length; ++i)
    {
      String base = rows[i].getName();
      if (base == null || base.length() == 0) base = rows[i].getType().getType().getTypeName();
      target.add(getUniqueName(base), rows[i].getTarget(), 0, null, cx);
    }
    refresh();
    return null;
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  public final synchronized MgrColumn[] getColumns()
  {
    if (columns == null)
    {
      MgrColumn[] c = makeColumns();
      for (int i = 0; i < c.length; ++i) c[i].model = this;
      columns = c;
    }
    return columns.clone();
  }

  /** The column named n (its name, or a property path for a PropPath column), or null. */
  public MgrColumn getColumn(String n)
  {
    MgrColumn[] c = getColumns();
    for (int i = 0; i < c.length; ++i) if (c[i].isNamed(n)) return c[i];
    return null;
  }

  public BComponent getTarget()
  {
    return target;
  }

  public BMgrTable getTable()
  {
    return table;
  }

  /** The rows (components) of the table. */
  public BComponent[] getRows()
  {
    Object[] o = table.getRows();
    BComponent[] r = new BComponent[o.length];
    for (int i = 0; i < o.length; ++i) r[i] = (BComponent)o[i];
    return r;
  }

  /** True if c is of an included type. */
  public boolean accept(BComponent c)
  {
    Type[] t = getIncludeTypes();
    for (int i = 0; i < t.length; ++i) if (c.getType().is(t[i])) return true;
    return false;
  }

  /** base, or base with a number, free among the target's slots. */
  public String getUniqueName(String base)
  {
    if (target == null || target.getSlot(base) == null) return base;
    for (int i = 1; ; ++i)
    {
      if (target.getSlot(base + i) == null) return base + i;
    }
  }

////////////////////////////////////////////////////////////////
// Loading
////////////////////////////////////////////////////////////////

  /** Manage target: register it for events and read the rows. */
  public void load(BComponent target)
  {
    if (this.target != null && this.target != target) manager.unregisterForComponentEvents(this.target);
    this.target = target;
    manager.registerForComponentEvents(target, 0);
    refresh();
  }

  /** Read the rows again from the target's children. */
  public void refresh()
  {
    if (target == null) return;
    List<Object> rows = new ArrayList<Object>();
    BComponent[] kids = target.getChildComponents();
    int depth = getSubscribeDepth();
    for (int i = 0; i < kids.length; ++i)
    {
      if (!accept(kids[i])) continue;
      rows.add(kids[i]);
      if (depth > 0) manager.registerForComponentEvents(kids[i], depth - 1);
    }
    table.setRows(rows, null);
  }

  /** An event of a registered component. */
  void componentEvent(BComponentEvent e)
  {
    if (e.getSourceComponent() != target) return;
    int id = e.getId();
    if (id == BComponentEvent.PROPERTY_ADDED || id == BComponentEvent.PROPERTY_REMOVED
        || id == BComponentEvent.PROPERTY_RENAMED || id == BComponentEvent.PROPERTY_REORDERED)
    {
      refresh();
      manager.getController().updateCommands();
    }
  }

  private final BAbstractManager manager;
  private final BMgrTable table;
  private MgrColumn[] columns;
  private BComponent target;
}
