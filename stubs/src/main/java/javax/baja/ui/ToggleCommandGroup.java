// Stand-in for Niagara Workbench (javax.baja.ui.ToggleCommandGroup): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of toggles of which one at a time is selected (radio buttons).
 */
public class ToggleCommandGroup
{
  public ToggleCommandGroup()
  {
  }

  void join(BAbstractButton b)
  {
    synchronized (members)
    {
      if (!members.contains(b)) members.add(b);
    }
  }

  /** Unselect the other members of b's group. */
  void selected(BAbstractButton b)
  {
    BAbstractButton[] ms;
    synchronized (members)
    {
      ms = members.toArray(new BAbstractButton[members.size()]);
    }
    for (int i = 0; i < ms.length; ++i)
    {
      if (ms[i] != b && ms[i].isSelected()) ms[i].setSelected(false);
    }
  }

  private final List<BAbstractButton> members = new ArrayList<BAbstractButton>();
}
