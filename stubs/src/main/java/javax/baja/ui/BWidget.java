// Stand-in for Niagara Workbench (javax.baja.ui.BWidget): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A widget: a component that keeps its state (enabled, and its child widgets
 * as properties); nothing is drawn. Layout calls do nothing.
 *
 * For a console: findWidget(path) finds a descendant by name, userSet(text)
 * gives a widget what a user would type or click, dump() prints the tree.
 */
public class BWidget
  extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public boolean isEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  /** A null or empty name gets a unique one. */
  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (name == null || name.length() == 0) name = "widget?";
    return super.add(name, value, flags, facets, cx);
  }

  /** The child widgets, in slot order. */
  public BWidget[] getChildWidgets()
  {
    return getChildren(BWidget.class);
  }

  /** Put w in the child slot name (replacing what was there); null removes it. */
  protected void setChild(String name, BWidget w)
  {
    Property p = getProperty(name);
    if (p != null && get(p) == w) return;
    if (p != null) remove(p);
    if (w != null) add(name, w);
  }

  protected BWidget getChild(String name)
  {
    BValue v = get(name);
    return v instanceof BWidget ? (BWidget)v : null;
  }

  /** Link a slot of source to a slot of this widget (see BComponent.linkTo). */
  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    linkTo("link" + (++links), source, sourceSlot, targetSlot);
  }

////////////////////////////////////////////////////////////////
// Layout and focus (nothing is drawn)
////////////////////////////////////////////////////////////////

  public void relayout() {}

  public void requestFocus()
  {
    focused = this;
  }

  /** The widget that last asked for the focus. */
  public static BWidget getFocusedWidget()
  {
    return focused;
  }

////////////////////////////////////////////////////////////////
// Console
////////////////////////////////////////////////////////////////

  /**
   * The descendant named by a dotted path; each name is looked for
   * among the descendants (nearest first) of the widget found so far.
   */
  public BWidget findWidget(String path)
  {
    BWidget w = this;
    String[] names = path.split("\\.");
    for (int i = 0; i < names.length && w != null; ++i) w = w.findDescendant(names[i]);
    return w;
  }

  private BWidget findDescendant(String name)
  {
    List<BWidget> level = new ArrayList<BWidget>();
    level.add(this);
    while (!level.isEmpty())
    {
      List<BWidget> next = new ArrayList<BWidget>();
      for (BWidget w : level)
      {
        BWidget[] kids = w.getChildWidgets();
        for (int i = 0; i < kids.length; ++i)
        {
          if (name.equals(kids[i].getName())) return kids[i];
          next.add(kids[i]);
        }
      }
      level = next;
    }
    return null;
  }

  /**
   * Give this widget what a user would type or choose (text for a text
   * field, true/false or click for a button, items for a list).
   * False if this kind of widget takes no input.
   */
  public boolean userSet(String text)
    throws Exception
  {
    return false;
  }

  /** A one line summary of the widget's state. */
  public String describe()
  {
    return isEnabled() ? "" : "(disabled)";
  }

  /** The widget tree with each widget's state. */
  public String dump()
  {
    StringBuilder sb = new StringBuilder();
    dump(sb, "");
    return sb.toString();
  }

  public void dump(StringBuilder sb, String indent)
  {
    sb.append(indent).append(getName() == null ? "-" : getName()).append(" (").append(getType().getTypeName()).append(')');
    String d = describe();
    if (d != null && d.length() > 0) sb.append(' ').append(d.replace("\n", "\n" + indent + "  | "));
    sb.append('\n');
    BWidget[] kids = getChildWidgets();
    for (int i = 0; i < kids.length; ++i) kids[i].dump(sb, indent + "  ");
  }

  /** The commands made with this widget as their owner, in the order they were made. */
  public Command[] getOwnedCommands()
  {
    synchronized (ownedCommands)
    {
      return ownedCommands.toArray(new Command[ownedCommands.size()]);
    }
  }

  void commandMade(Command c)
  {
    synchronized (ownedCommands)
    {
      ownedCommands.add(c);
    }
  }

  private static volatile BWidget focused;
  private int links;
  private final List<Command> ownedCommands = new ArrayList<Command>();
}
