// Stand-in for Niagara Workbench (javax.baja.ui.event.BInputEvent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An event from the keyboard or mouse, with its modifier keys.
 */
public abstract class BInputEvent
  extends BWidgetEvent
{
  public static final int CTRL_MASK  = 0x02;
  public static final int ALT_MASK   = 0x08;

  protected BInputEvent(int modifiers)
  {
    this.modifiers = modifiers;
  }

  public int getModifiers() { return modifiers; }
  public boolean isControlDown() { return (modifiers & CTRL_MASK) != 0; }
  public boolean isAltDown() { return (modifiers & ALT_MASK) != 0; }

  private final int modifiers;

  public static final Type TYPE = Sys.loadType(BInputEvent.class);
}
