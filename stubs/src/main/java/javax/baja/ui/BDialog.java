// Stand-in for Niagara Workbench (javax.baja.ui.BDialog): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWindowEvent;

/**
 * A dialog. Nothing is drawn: each dialog logs what it shows and takes its
 * answer from DialogAnswers (none queued: canceled).
 *
 * The static open/confirm return the button chosen (OK, CANCEL, YES, NO).
 * A dialog's own open() presses the buttons its answer names, in order
 * ("save done"); "cancel" or no answer closes it (windowClosing).
 */
public class BDialog
  extends BWidget
{
  public static final int OK            = 0x01;
  public static final int CANCEL        = 0x02;
  public static final int YES           = 0x04;
  public static final int NO            = 0x08;
  public static final int YES_NO_CANCEL = YES | NO | CANCEL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDialog.class);

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  public BDialog()
  {
    this(null, "", true);
  }

  public BDialog(BWidget owner, String title, boolean modal)
  {
    this.owner = owner;
    this.title = title == null ? "" : title;
    this.modal = modal;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setContent(BWidget content)
  {
    setChild("content", content);
  }

  public BWidget getContent()
  {
    return getChild("content");
  }

  public void setBoundsCenteredOnOwner()
  {
  }

////////////////////////////////////////////////////////////////
// Open and close
////////////////////////////////////////////////////////////////

  /** Show the dialog: log it and act on the next answer (see the class comment). */
  public void open()
  {
    isOpen = true;
    String a = DialogAnswers.take("dialog", title, dumpContent());
    if (a == null)
    {
      windowClosing(new BWindowEvent());
      return;
    }
    DialogAnswers.Answer ans = DialogAnswers.parse(a);
    applyPairs(this, title, ans.pairs);
    for (String w : ans.words)
    {
      if (!isOpen) break;
      if (w.equalsIgnoreCase("cancel") || w.equalsIgnoreCase("close"))
      {
        windowClosing(new BWindowEvent());
        break;
      }
      if (!press(w)) DialogAnswers.note("answer-error", title, "no button " + w);
    }
  }

  /** Press the button named (its slot name, text or command id); false if there is none. */
  public boolean press(String name)
  {
    BAbstractButton b = findButton(this, name);
    if (b == null) return false;
    b.doClick();
    return true;
  }

  static BAbstractButton findButton(BWidget w, String name)
  {
    BWidget[] kids = w.getChildWidgets();
    for (int i = 0; i < kids.length; ++i)
    {
      if (kids[i] instanceof BAbstractButton)
      {
        BAbstractButton b = (BAbstractButton)kids[i];
        if (name.equalsIgnoreCase(b.getName()) || name.equalsIgnoreCase(b.getText())
            || (b.getCommand() != null && b.getCommand().isNamed(name)))
          return b;
      }
      BAbstractButton r = findButton(kids[i], name);
      if (r != null) return r;
    }
    return null;
  }

  public void close()
  {
    isOpen = false;
  }

  public boolean isOpen()
  {
    return isOpen;
  }

  /** The window's close box: closes the dialog. */
  public void windowClosing(BWindowEvent event)
  {
    close();
  }

  public String describe()
  {
    return '"' + title + '"' + (isOpen ? " (open)" : " (closed)");
  }

  private String dumpContent()
  {
    BWidget c = getContent();
    return c == null ? "" : c.dump();
  }

////////////////////////////////////////////////////////////////
// Standard dialogs
////////////////////////////////////////////////////////////////

  /**
   * A dialog showing content (a widget or a message) with the given
   * buttons; returns the button chosen. The answer's pairs go to the
   * content's widgets (select=... to a list content itself).
   */
  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    String text = content instanceof BWidget ? ((BWidget)content).dump() : String.valueOf(content);
    String a = DialogAnswers.take("open " + buttonNames(buttons), title, text);
    return choose(a, buttons, content instanceof BWidget ? (BWidget)content : null, title);
  }

  /** Ask a yes/no question; returns YES or NO (CANCEL when no answer is queued). */
  public static int confirm(BWidget owner, String title, Object message)
  {
    String a = DialogAnswers.take("confirm", title, String.valueOf(message));
    return choose(a, YES_NO_CANCEL, null, title);
  }

  /** An error box (logged; it takes no answer). */
  public static void error(BWidget owner, String title, Object message, Throwable cause)
  {
    String text = String.valueOf(message);
    if (cause != null && !text.equals(String.valueOf(cause))) text = text + "\n" + cause;
    DialogAnswers.note("error", title, text);
  }

  static int choose(String answer, int buttons, BWidget content, String title)
  {
    int cancel = (buttons & CANCEL) != 0 ? CANCEL : (buttons & NO) != 0 ? NO : CANCEL;
    if (answer == null) return cancel;
    DialogAnswers.Answer a = DialogAnswers.parse(answer);
    String b = a.button();
    int r;
    if (b.equals("") || b.equals("ok") || b.equals("yes") || b.equals("y"))
    {
      boolean yes = b.startsWith("y");
      if (yes) r = (buttons & YES) != 0 ? YES : OK;
      else r = (buttons & OK) != 0 ? OK : YES;
    }
    else if (b.equals("no") || b.equals("n"))
    {
      r = (buttons & NO) != 0 ? NO : cancel;
    }
    else
    {
      r = cancel;
    }
    if ((r == OK || r == YES) && content != null) applyPairs(content, title, a.pairs);
    return r;
  }

  /** Give each name=value pair's value to the widget it names under root (select or content: root itself). */
  public static void applyPairs(BWidget root, String title, List<String[]> pairs)
  {
    for (String[] p : pairs)
    {
      BWidget w;
      if (p[0].equals("select") || p[0].equals("content"))
        w = root instanceof BDialog ? ((BDialog)root).getContent() : root;
      else
        w = root.findWidget(p[0]);
      try
      {
        if (w == null || !w.userSet(p[1]))
          DialogAnswers.note("answer-error", title, "no input widget " + p[0]);
      }
      catch (Exception e)
      {
        DialogAnswers.note("answer-error", title, p[0] + "=" + p[1] + ": " + e);
      }
    }
  }

  static String buttonNames(int buttons)
  {
    List<String> n = new ArrayList<String>();
    if ((buttons & OK) != 0) n.add("ok");
    if ((buttons & YES) != 0) n.add("yes");
    if ((buttons & NO) != 0) n.add("no");
    if ((buttons & CANCEL) != 0) n.add("cancel");
    return n.toString();
  }

  private final BWidget owner;
  private String title;
  private final boolean modal;
  private volatile boolean isOpen;
}
