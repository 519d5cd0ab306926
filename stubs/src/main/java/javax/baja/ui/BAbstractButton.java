// Stand-in for Niagara Workbench (javax.baja.ui.BAbstractButton): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * A button: its text, its command (if any), and for toggles its selected
 * state and group. doClick() is what a user's click does.
 */
public abstract class BAbstractButton
  extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v, null); }

  public static final Property selected = newProperty(0, false, null);

  /** Fired when the button is clicked. */
  public static final Topic actionPerformed = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractButton.class);

  public Command getCommand()
  {
    return command;
  }

  protected void setCommand(Command c)
  {
    this.command = c;
    if (c != null) setText(c.getLabel());
  }

  public boolean isSelected()
  {
    return getBoolean(selected);
  }

  /** Set the state without firing actionPerformed; selecting unselects the group's others. */
  public void setSelected(boolean v)
  {
    setBoolean(selected, v, null);
    if (v && group != null) group.selected(this);
  }

  protected void setGroup(ToggleCommandGroup g)
  {
    this.group = g;
    if (g != null) g.join(this);
  }

  /** A user's click: a toggle in a group becomes selected; the command runs; actionPerformed fires. */
  public void doClick()
  {
    if (!isEnabled()) return;
    if (group != null) setSelected(true);
    if (command != null)
    {
      command.invoke();
      if (command instanceof ToggleCommand) setSelected(((ToggleCommand)command).isSelected());
    }
    fire(actionPerformed, null, null);
  }

  /** "click" (or press, invoke, true) clicks; "false" unselects a toggle. */
  public boolean userSet(String v)
  {
    if (v.equalsIgnoreCase("false"))
    {
      if (isSelected())
      {
        setSelected(false);
        fire(actionPerformed, null, null);
      }
      return true;
    }
    doClick();
    return true;
  }

  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    sb.append('"').append(getText()).append('"');
    if (group != null || isSelected()) sb.append(isSelected() ? " [selected]" : " [ ]");
    if (command != null && !command.isEnabled()) sb.append(" (command disabled)");
    if (!isEnabled()) sb.append(" (disabled)");
    return sb.toString();
  }

  private Command command;
  private ToggleCommandGroup group;
}
