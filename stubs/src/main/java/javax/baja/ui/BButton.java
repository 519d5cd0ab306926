// Stand-in for Niagara Workbench (javax.baja.ui.BButton): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A push button running a command.
 */
public class BButton
  extends BAbstractButton
{
  public BButton()
  {
  }

  public BButton(Command command)
  {
    setCommand(command);
  }

  public boolean isEnabled()
  {
    Command c = getCommand();
    return super.isEnabled() && (c == null || c.isEnabled());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButton.class);
}
