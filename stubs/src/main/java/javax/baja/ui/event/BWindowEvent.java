// Stand-in for Niagara Workbench (javax.baja.ui.event.BWindowEvent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Something happened to a window (it is closing).
 */
public class BWindowEvent
  extends BWidgetEvent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWindowEvent.class);
}
