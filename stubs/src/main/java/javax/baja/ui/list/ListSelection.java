// Stand-in for Niagara Workbench (javax.baja.ui.list.ListSelection): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.list;

import java.util.TreeSet;

/**
 * The selected indices of a list.
 */
public class ListSelection
{
  public synchronized void select(int index)
  {
    indices.add(Integer.valueOf(index));
  }

  public synchronized void deselectAll()
  {
    indices.clear();
  }

  public synchronized boolean isSelected(int index)
  {
    return indices.contains(Integer.valueOf(index));
  }

  public synchronized int size()
  {
    return indices.size();
  }

  public synchronized String toString()
  {
    return indices.toString();
  }

  private final TreeSet<Integer> indices = new TreeSet<Integer>();
}
