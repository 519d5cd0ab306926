// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.BMgrTable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A manager's table (or learn table): its rows, each with a tree depth,
 * and the selected ones. Selection is kept across refreshes (by row).
 * userSet(rows) selects as a user would: row indices or names, comma
 * separated, "all" or "none".
 */
public class BMgrTable
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMgrTable.class);

  public BMgrTable()
  {
    this(null);
  }

  BMgrTable(BAbstractManager manager)
  {
    this.manager = manager;
  }

  public synchronized Object[] getRows()
  {
    return rows.toArray();
  }

  public synchronized int getRowCount()
  {
    return rows.size();
  }

  public synchronized Object getRow(int i)
  {
    return rows.get(i);
  }

  /** The tree depth of row i (0 for a root). */
  public synchronized int getDepth(int i)
  {
    return depths.get(i).intValue();
  }

  public synchronized int[] getSelectedRows()
  {
    int[] r = new int[selected.size()];
    int i = 0;
    for (Integer x : selected) r[i++] = x.intValue();
    return r;
  }

  public synchronized Object[] getSelectedObjects()
  {
    List<Object> r = new ArrayList<Object>();
    for (Integer x : selected) r.add(rows.get(x.intValue()));
    return r.toArray();
  }

  /** The selected rows that are components (an empty array when none). */
  public synchronized BComponent[] getSelectedComponents()
  {
    List<BComponent> r = new ArrayList<BComponent>();
    for (Integer x : selected)
    {
      Object o = rows.get(x.intValue());
      if (o instanceof BComponent) r.add((BComponent)o);
    }
    return r.toArray(new BComponent[r.size()]);
  }

  public synchronized boolean isSelected(int i)
  {
    return selected.contains(Integer.valueOf(i));
  }

  public void setSelectedRows(int[] rows)
  {
    synchronized (this)
    {
      selected.clear();
      for (int i = 0; i < rows.length; ++i)
      {
        if (rows[i] < 0 || rows[i] >= this.rows.size()) throw new IndexOutOfBoundsException("no row " + rows[i]);
        selected.add(Integer.valueOf(rows[i]));
      }
    }
    selectionChanged();
  }

  public void selectAll()
  {
    synchronized (this)
    {
      selected.clear();
      for (int i = 0; i < rows.size(); ++i) selected.add(Integer.valueOf(i));
    }
    selectionChanged();
  }

  public void deselectAll()
  {
    synchronized (this)
    {
      selected.clear();
    }
    selectionChanged();
  }

  /** Replace the rows, keeping the selection of rows still there. */
  void setRows(List<Object> newRows, List<Integer> newDepths)
  {
    synchronized (this)
    {
      Map<Object, Boolean> sel = new IdentityHashMap<Object, Boolean>();
      for (Integer x : selected) sel.put(rows.get(x.intValue()), Boolean.TRUE);
      rows.clear();
      rows.addAll(newRows);
      depths.clear();
      if (newDepths != null) depths.addAll(newDepths);
      while (depths.size() < rows.size()) depths.add(Integer.valueOf(0));
      selected.clear();
      for (int i = 0; i < rows.size(); ++i) if (sel.containsKey(rows.get(i))) selected.add(Integer.valueOf(i));
    }
  }

  /** The index of a row given by its index or its name; -1 if none. */
  public synchronized int indexOf(String s)
  {
    for (int i = 0; i < rows.size(); ++i)
    {
      Object o = rows.get(i);
      String n = o instanceof BComplex ? ((BComplex)o).getName() : null;
      if (s.equals(n)) return i;
    }
    try
    {
      int i = Integer.parseInt(s);
      return i >= 0 && i < rows.size() ? i : -1;
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  /** Select rows as a user would: indices or names, comma separated; all; none. */
  public boolean userSet(String v)
  {
    v = v.trim();
    if (v.equalsIgnoreCase("all"))
    {
      selectAll();
      return true;
    }
    if (v.equalsIgnoreCase("none") || v.length() == 0)
    {
      deselectAll();
      return true;
    }
    String[] parts = v.split(",");
    int[] ix = new int[parts.length];
    for (int i = 0; i < parts.length; ++i)
    {
      ix[i] = indexOf(parts[i].trim());
      if (ix[i] < 0) throw new IllegalArgumentException("no row " + parts[i]);
    }
    setSelectedRows(ix);
    return true;
  }

  private void selectionChanged()
  {
    if (manager != null && manager.getController() != null) manager.getController().updateCommands();
  }

  private final BAbstractManager manager;
  private final List<Object> rows = new ArrayList<Object>();
  private final List<Integer> depths = new ArrayList<Integer>();
  private final TreeSet<Integer> selected = new TreeSet<Integer>();
}
