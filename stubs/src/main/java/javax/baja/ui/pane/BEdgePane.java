// Stand-in for Niagara Workbench (javax.baja.ui.pane.BEdgePane): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A pane with a widget on each edge and one in the center (child slots top, bottom, left, right, center).
 */
public class BEdgePane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEdgePane.class);

  public BEdgePane()
  {
  }

  public void setBottom(BWidget w) { setChild("bottom", w); }
  public void setCenter(BWidget w) { setChild("center", w); }
}
