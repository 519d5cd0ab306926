// Stand-in for Niagara Workbench (javax.baja.ui.text.BTextEditor): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.text;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BFocusEvent;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BKeyEvent;

/**
 * A text editor: a model, a caret and a controller that hears its keys.
 * userSet(keys) types keys as a user would (each one pressed, typed,
 * released through the controller); escapes \r \n \b \t \e \\ \xHH and
 * ^X (control-X) are understood.
 */
public class BTextEditor
  extends BWidget
{
  public static final Property editable = newProperty(0, true, null);
  public boolean isEditable() { return getBoolean(editable); }
  public void setEditable(boolean v) { setBoolean(editable, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextEditor.class);

  public BTextEditor()
  {
    setModel(new TextModel());
    setController(new TextController());
  }

  public TextModel getModel()
  {
    return model;
  }

  public void setModel(TextModel m)
  {
    if (model != null) model.setEditor(null);
    model = m;
    m.setEditor(this);
    caret = m.getEndPosition();
  }

  public void setController(TextController c)
  {
    controller = c;
    c.setEditor(this);
  }

  public Position getCaretPosition()
  {
    return caret;
  }

  void caretTo(Position p)
  {
    caret = p;
  }

  public String getText()
  {
    return model.getText();
  }

  public void setText(String text)
  {
    model.setText(text);
  }

  public void requestFocus()
  {
    boolean had = getFocusedWidget() == this;
    super.requestFocus();
    if (!had && controller != null) controller.focusGained(new BFocusEvent());
  }

  /** Type keys through the controller (see the class comment for escapes). */
  public boolean userSet(String keys)
  {
    requestFocus();
    for (int i = 0; i < keys.length(); ++i)
    {
      char c = keys.charAt(i);
      int mods = 0;
      if (c == '\\' && i + 1 < keys.length())
      {
        char n = keys.charAt(++i);
        if (n == 'r') c = '\r';
        else if (n == 'n') c = '\n';
        else if (n == 'b') c = (char)8;
        else if (n == 't') c = '\t';
        else if (n == 'e') c = (char)27;
        else if (n == 'x' && i + 2 < keys.length())
        {
          c = (char)Integer.parseInt(keys.substring(i + 1, i + 3), 16);
          i += 2;
        }
        else c = n;
      }
      else if (c == '^' && i + 1 < keys.length() && Character.isLetter(keys.charAt(i + 1)))
      {
        char n = Character.toUpperCase(keys.charAt(++i));
        mods = BInputEvent.CTRL_MASK;
        key(n, (char)(n - 'A' + 1), mods);
        continue;
      }
      key(Character.toUpperCase(c), c, mods);
    }
    return true;
  }

  private void key(int code, char ch, int mods)
  {
    BKeyEvent pressed = new BKeyEvent(BKeyEvent.KEY_PRESSED, code, ch, mods);
    controller.keyPressed(pressed);
    if (!pressed.isConsumed()) controller.keyTyped(new BKeyEvent(BKeyEvent.KEY_TYPED, 0, ch, mods));
    controller.keyReleased(new BKeyEvent(BKeyEvent.KEY_RELEASED, code, ch, mods));
  }

  public String describe()
  {
    return "caret " + caret + (isEditable() ? "" : " (read only)") + "\n" + model.getText();
  }

  private TextModel model;
  private TextController controller;
  private volatile Position caret = new Position(0, 0);
}
