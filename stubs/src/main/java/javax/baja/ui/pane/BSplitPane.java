// Stand-in for Niagara Workbench (javax.baja.ui.pane.BSplitPane): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BOrientation;

/**
 * A pane split between two widgets (child slots first and second).
 */
public class BSplitPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSplitPane.class);

  public BSplitPane()
  {
  }

  public BSplitPane(BWidget first, BWidget second)
  {
    setChild("first", first);
    setChild("second", second);
  }

  /**
   * Only stored; Workbench splits the children along it.
   */
  public void setOrientation(BOrientation o) { orientation = o; }

  public String describe()
  {
    return String.valueOf(orientation) + super.describe();
  }

  private BOrientation orientation = BOrientation.horizontal;
}
