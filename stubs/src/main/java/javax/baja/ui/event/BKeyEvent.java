// Stand-in for Niagara Workbench (javax.baja.ui.event.BKeyEvent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A key pressed, typed or released.
 */
public class BKeyEvent
  extends BInputEvent
{
  public static final int KEY_PRESSED  = 1;
  public static final int KEY_TYPED    = 2;
  public static final int KEY_RELEASED = 3;

  public BKeyEvent()
  {
    this(KEY_TYPED, 0, (char)0, 0);
  }

  public BKeyEvent(int id, int keyCode, char keyChar, int modifiers)
  {
    super(modifiers);
    this.id = id;
    this.keyCode = keyCode;
    this.keyChar = keyChar;
  }

  public int getId() { return id; }
  public int getKeyCode() { return keyCode; }
  public char getKeyChar() { return keyChar; }

  private final int id;
  private final int keyCode;
  private final char keyChar;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKeyEvent.class);
}
