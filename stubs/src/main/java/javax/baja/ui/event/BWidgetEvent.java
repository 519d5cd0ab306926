// Stand-in for Niagara Workbench (javax.baja.ui.event.BWidgetEvent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.event;

import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An event of a widget (passed as it is: a copy is the event itself).
 */
public abstract class BWidgetEvent
  extends BValue
{
  public BValue newCopy(boolean exact)
  {
    return this;
  }

  public void consume()
  {
    consumed = true;
  }

  public boolean isConsumed()
  {
    return consumed;
  }

  private boolean consumed;

  public static final Type TYPE = Sys.loadType(BWidgetEvent.class);
}
