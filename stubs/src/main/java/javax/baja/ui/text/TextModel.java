// Stand-in for Niagara Workbench (javax.baja.ui.text.TextModel): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.text;

import java.io.IOException;
import java.io.Writer;

/**
 * The text of a text editor, in lines. Column -1 of a line is the line
 * break before it. remove(start, end) removes the characters from start
 * up to end, end not included (remove(p, p) removes nothing).
 * After each change the editor's caret goes to where the change ended.
 */
public class TextModel
{
  public TextModel()
  {
  }

  public synchronized String getText()
  {
    return buf.toString();
  }

  public void setText(String text)
  {
    synchronized (this)
    {
      buf.setLength(0);
      buf.append(text == null ? "" : text);
    }
    changed(getEndPosition());
  }

  public synchronized int getLineCount()
  {
    int n = 1;
    for (int i = 0; i < buf.length(); ++i) if (buf.charAt(i) == '\n') ++n;
    return n;
  }

  public synchronized Position getEndPosition()
  {
    return toPosition(buf.length());
  }

  /** Insert text at p; returns the position after it. */
  public Position insert(Position p, String text)
  {
    Position end;
    synchronized (this)
    {
      int o = clamp(toOffset(p));
      buf.insert(o, text);
      end = toPosition(o + text.length());
    }
    changed(end);
    return end;
  }

  /** Add text at the end. */
  public Position append(String text)
  {
    return insert(getEndPosition(), text);
  }

  /** Remove the characters from start up to end, end not included. */
  public void remove(Position start, Position end)
  {
    Position at;
    synchronized (this)
    {
      int a = toOffset(start);
      int b = toOffset(end);
      if (b < a) { int t = a; a = b; b = t; }
      a = Math.max(0, a);
      b = Math.min(buf.length(), b);
      if (a >= b) return;
      buf.delete(a, b);
      at = toPosition(a);
    }
    changed(at);
  }

  /** Write the text out. */
  public void write(Writer out)
    throws IOException
  {
    out.write(getText());
  }

  int toOffset(Position p)
  {
    int line = 0;
    int i = 0;
    while (line < p.line && i < buf.length())
    {
      if (buf.charAt(i) == '\n') ++line;
      ++i;
    }
    return i + p.column;
  }

  Position toPosition(int offset)
  {
    int line = 0;
    int col = 0;
    for (int i = 0; i < offset && i < buf.length(); ++i)
    {
      if (buf.charAt(i) == '\n')
      {
        ++line;
        col = 0;
      }
      else
      {
        ++col;
      }
    }
    return new Position(line, col);
  }

  private int clamp(int o)
  {
    return Math.max(0, Math.min(buf.length(), o));
  }

  /** Called after each change (LimitedTextModel trims here). */
  protected void changed(Position caret)
  {
    BTextEditor e = editor;
    if (e != null) e.caretTo(caret);
  }

  /** Drop the first n lines. */
  protected void removeFirstLines(int n)
  {
    synchronized (this)
    {
      int i = 0;
      for (int k = 0; k < n && i < buf.length(); ++i)
      {
        if (buf.charAt(i) == '\n') ++k;
      }
      buf.delete(0, i);
    }
  }

  void setEditor(BTextEditor e)
  {
    editor = e;
  }

  public BTextEditor getEditor()
  {
    return editor;
  }

  private final StringBuilder buf = new StringBuilder();
  private volatile BTextEditor editor;
}
