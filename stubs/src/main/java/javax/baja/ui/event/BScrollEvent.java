// Stand-in for Niagara Workbench (javax.baja.ui.event.BScrollEvent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A scroll bar moved to a position.
 */
public class BScrollEvent
  extends BWidgetEvent
{
  public BScrollEvent()
  {
    this(0);
  }

  public BScrollEvent(double position)
  {
    this.position = position;
  }

  public double getPosition()
  {
    return position;
  }

  private final double position;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScrollEvent.class);
}
