// Stand-in for Niagara Workbench (javax.baja.ui.BListDropDown): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * A drop-down list: items and the selected one.
 */
public class BListDropDown
  extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);

  public void addItem(Object item)
  {
    items.add(item);
    if (selected < 0) selected = 0;
  }

  public void setSelectedIndex(int i)
  {
    selected = i;
  }

  public Object getSelectedItem()
  {
    return selected < 0 || selected >= items.size() ? null : items.get(selected);
  }

  /** Select an item by its index or its text. */
  public boolean userSet(String v)
  {
    int i = indexOf(v);
    if (i < 0) throw new IllegalArgumentException("no item " + v);
    selected = i;
    fire(actionPerformed, null, null);
    return true;
  }

  private int indexOf(String v)
  {
    for (int i = 0; i < items.size(); ++i) if (String.valueOf(items.get(i)).equals(v)) return i;
    try
    {
      int i = Integer.parseInt(v);
      return i >= 0 && i < items.size() ? i : -1;
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  public String describe()
  {
    return "items=" + items + " selected=" + getSelectedItem();
  }

  private final List<Object> items = new ArrayList<Object>();
  private int selected = -1;
}
