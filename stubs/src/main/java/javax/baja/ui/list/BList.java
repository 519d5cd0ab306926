// Stand-in for Niagara Workbench (javax.baja.ui.list.BList): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A list of items with a selection of them.
 */
public class BList
  extends BWidget
{
  /** Fired when a user changes the selection. */
  public static final Topic selectionModified = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BList.class);

  public BList()
  {
  }

  public void addItem(Object item)
  {
    items.add(item);
  }

  public ListSelection getSelection()
  {
    return selection;
  }

  public boolean isSelected(int index)
  {
    return selection.isSelected(index);
  }

  /**
   * What a user selects: the comma separated items (by their text or
   * index) become the selection; "none" clears it.
   */
  public boolean userSet(String v)
  {
    selection.deselectAll();
    if (!v.equalsIgnoreCase("none") && v.length() > 0)
    {
      String[] parts = v.split(",");
      for (int i = 0; i < parts.length; ++i)
      {
        int ix = indexOf(parts[i].trim());
        if (ix < 0) throw new IllegalArgumentException("no item " + parts[i]);
        selection.select(ix);
      }
    }
    fire(selectionModified, null, null);
    return true;
  }

  private int indexOf(String s)
  {
    for (int i = 0; i < items.size(); ++i) if (String.valueOf(items.get(i)).equals(s)) return i;
    for (int i = 0; i < items.size(); ++i) if (String.valueOf(items.get(i)).equalsIgnoreCase(s)) return i;
    try
    {
      int i = Integer.parseInt(s);
      return i >= 0 && i < items.size() ? i : -1;
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < items.size(); ++i)
    {
      sb.append(i == 0 ? "" : "\n").append(selection.isSelected(i) ? "[x] " : "[ ] ").append(i).append(' ').append(items.get(i));
    }
    return sb.toString();
  }

  private final List<Object> items = new ArrayList<Object>();
  private final ListSelection selection = new ListSelection();
}
