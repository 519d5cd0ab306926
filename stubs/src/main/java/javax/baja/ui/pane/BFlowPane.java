// Stand-in for Niagara Workbench (javax.baja.ui.pane.BFlowPane): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A pane laying its children out one after the other.
 */
public class BFlowPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFlowPane.class);

  public BFlowPane()
  {
  }
}
