// Stand-in for Niagara Workbench: the stand-in's answer queue for the console (no Tridium class of this
// name); written from what the aaphp module's dialogs call, not Tridium's code.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Nothing is drawn, so every dialog (BDialog.open / confirm, a dialog's own
 * open(), BWbFieldEditor.dialog, the managers' add/match/edit/new dialogs)
 * and every file chooser (BNFileChooser.show) takes its answer from this one
 * queue, first in first out. With nothing queued the dialog is canceled.
 *
 * An answer is one line of text:
 *   confirm / open:      yes | no | ok | cancel   [then name=value pairs for the dialog's widgets]
 *   field-editor dialog: ok | cancel | name=value ...   (pairs set the edited value's properties,
 *                        a dotted name reaches into a nested value or into the widgets of a
 *                        property's field editor, e.g. destination.fileName=README)
 *   manager dialogs:     ok | cancel | column=value ...  (rowN.column=value for one row)
 *   file chooser:        a path under the station home (a/b.txt), an ord (local:|file:!/a/b.txt),
 *                        ok (the chooser's current file or default name) or cancel
 *   a dialog's open():   the names of its buttons to press, in order (save done), or cancel
 * Values with blanks go in double quotes: name="a b".
 *
 * Error and message boxes take no answer (they have one button); they are only logged.
 * Every dialog is logged (kind, title, text shown, answer taken) for a console to print.
 */
public final class DialogAnswers
{
////////////////////////////////////////////////////////////////
// Queue
////////////////////////////////////////////////////////////////

  /** Queue one answer. */
  public static synchronized void add(String answer)
  {
    queue.add(answer == null ? "cancel" : answer.trim());
  }

  /** Forget the answers not yet taken. */
  public static synchronized void clear()
  {
    queue.clear();
  }

  /**
   * Called by a dialog as it opens: log what it shows and take the next
   * answer (null when none is queued: the dialog is canceled).
   */
  public static synchronized String take(String kind, String title, String text)
  {
    String a = queue.isEmpty() ? null : queue.removeFirst();
    log.add(new Entry(kind, title, text, a == null ? "(none: cancel)" : a));
    return a;
  }

  /** Log a dialog that takes no answer (error and message boxes). */
  public static synchronized void note(String kind, String title, String text)
  {
    log.add(new Entry(kind, title, text, null));
  }

////////////////////////////////////////////////////////////////
// Log
////////////////////////////////////////////////////////////////

  /** A dialog that was shown. */
  public static final class Entry
  {
    Entry(String kind, String title, String text, String answer)
    {
      this.kind = kind;
      this.title = title;
      this.text = text;
      this.answer = answer;
    }

    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      sb.append('[').append(kind).append("] ").append(title);
      if (answer != null) sb.append("  <- ").append(answer);
      if (text != null && text.length() > 0)
      {
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; ++i) sb.append("\n    ").append(lines[i]);
      }
      return sb.toString();
    }

    public final String kind;
    public final String title;
    public final String text;
    public final String answer;
  }

  /** The log as text, from entry index from on. */
  public static synchronized String logText(int from)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = Math.max(0, from); i < log.size(); ++i) sb.append(i).append(' ').append(log.get(i)).append('\n');
    return sb.toString();
  }

  public static synchronized int logSize()
  {
    return log.size();
  }

  public static synchronized void clearLog()
  {
    log.clear();
  }

////////////////////////////////////////////////////////////////
// Parsing an answer
////////////////////////////////////////////////////////////////

  /** An answer split into its words (the bare ones) and its name=value pairs, in order. */
  public static final class Answer
  {
    /** The first bare word, lower case ("" when there is none). */
    public String button()
    {
      return words.isEmpty() ? "" : words.get(0).toLowerCase();
    }

    public boolean isCancel()
    {
      String b = button();
      return b.equals("cancel") || b.equals("no") || b.equals("close");
    }

    public final List<String> words = new ArrayList<String>();
    public final List<String[]> pairs = new ArrayList<String[]>();
  }

  /** Split an answer on blanks ("double quotes" keep blanks) into words and name=value pairs. */
  public static Answer parse(String text)
  {
    Answer a = new Answer();
    if (text == null) return a;
    List<String> tokens = new ArrayList<String>();
    StringBuilder w = null;
    boolean quoted = false;
    for (int i = 0; i < text.length(); ++i)
    {
      char c = text.charAt(i);
      if (c == '"')
      {
        quoted = !quoted;
        if (w == null) w = new StringBuilder();
      }
      else if (Character.isWhitespace(c) && !quoted)
      {
        if (w != null) tokens.add(w.toString());
        w = null;
      }
      else
      {
        if (w == null) w = new StringBuilder();
        w.append(c);
      }
    }
    if (w != null) tokens.add(w.toString());
    for (String t : tokens)
    {
      int eq = t.indexOf('=');
      if (eq > 0) a.pairs.add(new String[] { t.substring(0, eq), t.substring(eq + 1) });
      else a.words.add(t);
    }
    return a;
  }

  private DialogAnswers() {}

  private static final LinkedList<String> queue = new LinkedList<String>();
  private static final List<Entry> log = new ArrayList<Entry>();
}
