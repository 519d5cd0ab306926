// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.MgrState): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import java.util.HashMap;
import java.util.Map;

/**
 * What a manager remembers between views of the same kind: saved when the
 * view closes (deactivated), restored when one loads. The base keeps the
 * learn mode per manager type.
 */
public class MgrState
{
  public final void restore(BAbstractManager m)
  {
    restoreForType(m);
  }

  public final void save(BAbstractManager m)
  {
    saveForType(m);
  }

  protected void restoreForType(BAbstractManager m)
  {
    Boolean b;
    synchronized (learnModes)
    {
      b = learnModes.get(m.getType().toString());
    }
    if (b != null) m.getController().learnMode.setSelected(b.booleanValue());
  }

  protected void saveForType(BAbstractManager m)
  {
    synchronized (learnModes)
    {
      learnModes.put(m.getType().toString(), Boolean.valueOf(m.getController().learnMode.isSelected()));
    }
  }

  private static final Map<String, Boolean> learnModes = new HashMap<String, Boolean>();
}
