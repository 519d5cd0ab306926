// Stand-in for Niagara Workbench: what a console uses to stand in for a Workbench user (no Tridium class of
// this name); written from what the aaphp module's views call, not Tridium's code.
package com.tridium.workbench;

import java.util.ArrayList;
import java.util.List;

import javax.baja.job.BJob;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.DialogAnswers;
import javax.baja.ui.UiThread;
import javax.baja.ui.text.BTextEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.view.BWbView;

/**
 * The Workbench user's hands, for a console or a test. Each call runs on
 * the caller's thread holding UiThread.LOCK, then lets the queued component
 * events reach the views (UiThread.flush) before returning.
 *
 *   BWbView v = WbConsole.open(network);               // the first view registered for it
 *   WbConsole.answer("ok from=1 to=3");                // for the next dialog
 *   WbConsole.run(v, "discover");                      // a command, by id or label
 *   WbConsole.waitJob((BAbstractManager)v, 30000);     // the manager's job ends, its events are handled
 *   WbConsole.selectLearn((BAbstractManager)v, "0");   // learn table rows (index or name, comma separated)
 *   WbConsole.answer("ok name=Unit1");
 *   WbConsole.run(v, "add");
 *   System.out.println(WbConsole.state(v));            // rows, learn rows, job, commands / the widget tree
 *   System.out.println(WbConsole.dialogLog(0));        // what each dialog showed and the answer it took
 */
public final class WbConsole
{
////////////////////////////////////////////////////////////////
// Views
////////////////////////////////////////////////////////////////

  /** The views registered for a value, the most specific first. */
  public static Type[] viewTypes(BObject value)
  {
    return WbAgents.getViewTypes(value);
  }

  /** Open the first view registered for value. */
  public static BWbView open(BObject value)
  {
    Type[] t = viewTypes(value);
    if (t.length == 0) throw new IllegalArgumentException("no view is registered for " + value.getType());
    return open(value, t[0]);
  }

  /** Open the view of that type spec (module:Name) on value. */
  public static BWbView open(BObject value, String viewSpec)
  {
    return open(value, Sys.getType(viewSpec));
  }

  public static BWbView open(BObject value, Type viewType)
  {
    BWbView v;
    synchronized (UiThread.LOCK)
    {
      v = (BWbView)viewType.getInstance();
      v.loadValue(value, null);
      v.activated();
      synchronized (views)
      {
        views.add(v);
      }
    }
    UiThread.flush();
    return v;
  }

  /** Close a view: it is deactivated and hears no more events. */
  public static void close(BWbView v)
  {
    synchronized (UiThread.LOCK)
    {
      v.deactivated();
      if (v instanceof javax.baja.workbench.view.BWbComponentView)
        ((javax.baja.workbench.view.BWbComponentView)v).unregisterForAllComponentEvents();
      synchronized (views)
      {
        views.remove(v);
      }
    }
    UiThread.flush();
  }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  /** A widget's commands: a manager's controller commands, the commands it owns, those of its buttons. */
  public static Command[] commands(BWidget w)
  {
    synchronized (UiThread.LOCK)
    {
      List<Command> r = new ArrayList<Command>();
      if (w instanceof BAbstractManager && ((BAbstractManager)w).getController() != null)
      {
        MgrController.IMgrCommand[] c = ((BAbstractManager)w).getController().getCommands();
        for (int i = 0; i < c.length; ++i) if (c[i] instanceof Command && !r.contains(c[i])) r.add((Command)c[i]);
      }
      Command[] owned = w.getOwnedCommands();
      for (int i = 0; i < owned.length; ++i) if (!r.contains(owned[i])) r.add(owned[i]);
      List<BAbstractButton> buttons = new ArrayList<BAbstractButton>();
      buttons(w, buttons);
      for (BAbstractButton b : buttons)
      {
        if (b.getCommand() != null && !r.contains(b.getCommand())) r.add(b.getCommand());
      }
      return r.toArray(new Command[r.size()]);
    }
  }

  /**
   * Run a widget's command named (its id or its label) as a user would:
   * by clicking its button when it has one (the button's links fire),
   * else by invoking it. A button can also be named by its slot name.
   */
  public static void run(BWidget w, String name)
  {
    synchronized (UiThread.LOCK)
    {
      Command c = null;
      Command[] cs = commands(w);
      for (int i = 0; i < cs.length && c == null; ++i) if (cs[i].isNamed(name)) c = cs[i];
      List<BAbstractButton> buttons = new ArrayList<BAbstractButton>();
      buttons(w, buttons);
      BAbstractButton button = null;
      for (BAbstractButton b : buttons)
      {
        if ((c != null && b.getCommand() == c) || (c == null && name.equals(b.getName()))) button = b;
      }
      if (c == null && button == null) throw new IllegalArgumentException("no command " + name + " in " + w.getType());
      if (c != null && !c.isEnabled()) throw new IllegalStateException("command " + name + " is disabled");
      if (button != null) button.doClick();
      else c.invoke();
    }
    UiThread.flush();
  }

  private static void buttons(BWidget w, List<BAbstractButton> r)
  {
    BWidget[] kids = w.getChildWidgets();
    for (int i = 0; i < kids.length; ++i)
    {
      if (kids[i] instanceof BAbstractButton) r.add((BAbstractButton)kids[i]);
      buttons(kids[i], r);
    }
  }

////////////////////////////////////////////////////////////////
// Manager tables
////////////////////////////////////////////////////////////////

  /** Select rows of a manager's table: indices or names, comma separated; all; none. */
  public static void select(BAbstractManager m, String rows)
  {
    synchronized (UiThread.LOCK)
    {
      m.getModel().getTable().userSet(rows);
    }
    UiThread.flush();
  }

  /** Select rows of a manager's learn table. */
  public static void selectLearn(BAbstractManager m, String rows)
  {
    synchronized (UiThread.LOCK)
    {
      m.getLearn().getTable().userSet(rows);
    }
    UiThread.flush();
  }

  /** Wait for the manager's current job to end (true if it did), then let its events be handled. */
  public static boolean waitJob(BAbstractManager m, long millis)
    throws InterruptedException
  {
    BJob job;
    synchronized (UiThread.LOCK)
    {
      job = m.getLearn().getJob();
    }
    boolean done = job == null || job.join(millis);
    UiThread.flush();
    return done;
  }

  /** Let the queued component events reach the views. */
  public static void flush()
  {
    UiThread.flush();
  }

////////////////////////////////////////////////////////////////
// Widgets
////////////////////////////////////////////////////////////////

  /** Give a widget (a dotted path of names under w) what a user would type or choose. */
  public static void input(BWidget w, String path, String value)
    throws Exception
  {
    synchronized (UiThread.LOCK)
    {
      BWidget t = path == null || path.length() == 0 ? w : w.findWidget(path);
      if (t == null) throw new IllegalArgumentException("no widget " + path + " in " + w.getType());
      if (!t.userSet(value)) throw new IllegalArgumentException("widget " + path + " takes no input");
    }
    UiThread.flush();
  }

  /** Type keys into the view's text editor (its transfer widget, else its first one). */
  public static void type(BWidget w, String keys)
  {
    synchronized (UiThread.LOCK)
    {
      BTextEditor e = null;
      if (w instanceof javax.baja.workbench.view.BWbComponentView
          && ((javax.baja.workbench.view.BWbComponentView)w).getTransferWidget() instanceof BTextEditor)
        e = (BTextEditor)((javax.baja.workbench.view.BWbComponentView)w).getTransferWidget();
      if (e == null) e = firstEditor(w);
      if (e == null) throw new IllegalArgumentException("no text editor in " + w.getType());
      e.userSet(keys);
    }
    UiThread.flush();
  }

  private static BTextEditor firstEditor(BWidget w)
  {
    if (w instanceof BTextEditor) return (BTextEditor)w;
    BWidget[] kids = w.getChildWidgets();
    for (int i = 0; i < kids.length; ++i)
    {
      BTextEditor e = firstEditor(kids[i]);
      if (e != null) return e;
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Dialogs
////////////////////////////////////////////////////////////////

  /** Queue an answer for the next dialog or file chooser (see DialogAnswers). */
  public static void answer(String answer)
  {
    DialogAnswers.add(answer);
  }

  /** The dialogs shown, from log entry from on, with the answers they took. */
  public static String dialogLog(int from)
  {
    return DialogAnswers.logText(from);
  }

////////////////////////////////////////////////////////////////
// State
////////////////////////////////////////////////////////////////

  /**
   * What a user would see: a manager's job, learn table, table and
   * commands; any other widget's tree with each widget's state
   * (labels, texts, selections), then its commands.
   */
  public static String state(BWidget w)
  {
    UiThread.flush();
    synchronized (UiThread.LOCK)
    {
      StringBuilder sb = new StringBuilder(w.dump());
      if (!(w instanceof BAbstractManager))
      {
        Command[] cs = commands(w);
        if (cs.length > 0)
        {
          sb.append("commands:");
          for (int i = 0; i < cs.length; ++i) sb.append(i == 0 ? " " : ", ").append(cs[i]);
          sb.append('\n');
        }
      }
      return sb.toString();
    }
  }

  private WbConsole() {}

  private static final List<BWbView> views = new ArrayList<BWbView>();
}
