// Stand-in for Niagara Workbench (javax.baja.ui.text.TextController): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.text;

import javax.baja.ui.event.BFocusEvent;
import javax.baja.ui.event.BKeyEvent;

/**
 * Turns a text editor's key and focus events into edits: typed characters
 * are inserted and backspace removes the character before the caret, when
 * the editor is editable.
 */
public class TextController
{
  public TextController()
  {
  }

  public BTextEditor getEditor()
  {
    return editor;
  }

  void setEditor(BTextEditor e)
  {
    editor = e;
  }

  public void focusGained(BFocusEvent e)
  {
  }

  public void keyPressed(BKeyEvent e)
  {
    if (editor == null || !editor.isEditable() || e.isConsumed()) return;
    if (e.getKeyCode() == 8)
    {
      Position c = editor.getCaretPosition();
      editor.getModel().remove(new Position(c.line, c.column - 1), new Position(c.line, c.column));
      e.consume();
    }
  }

  public void keyReleased(BKeyEvent e)
  {
  }

  public void keyTyped(BKeyEvent e)
  {
    if (editor == null || !editor.isEditable() || e.isConsumed()) return;
    char c = e.getKeyChar();
    if (c == 8 || c == 127) return;
    editor.getModel().insert(editor.getCaretPosition(), String.valueOf(c == '\r' ? '\n' : c));
    e.consume();
  }

  private BTextEditor editor;
}
