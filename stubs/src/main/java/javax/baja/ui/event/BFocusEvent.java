// Stand-in for Niagara Workbench (javax.baja.ui.event.BFocusEvent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A widget gained or lost the focus.
 */
public class BFocusEvent
  extends BWidgetEvent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFocusEvent.class);
}
