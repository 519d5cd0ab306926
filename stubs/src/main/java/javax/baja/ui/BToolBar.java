// Stand-in for Niagara Workbench (javax.baja.ui.BToolBar): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A tool bar: holds its buttons as children.
 */
public class BToolBar
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToolBar.class);
}
