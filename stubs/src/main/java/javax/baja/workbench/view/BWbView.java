// Stand-in for Niagara Workbench (javax.baja.workbench.view.BWbView): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

/**
 * A view: an editor of the value it is opened on, activated while shown.
 */
public abstract class BWbView
  extends BWbEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbView.class);

  /** The view is shown. */
  public void activated()
  {
  }

  /** The view is no longer shown. */
  public void deactivated()
  {
  }
}
