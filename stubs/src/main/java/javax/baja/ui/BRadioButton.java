// Stand-in for Niagara Workbench (javax.baja.ui.BRadioButton): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A radio button of a toggle group: clicking selects it and unselects the others.
 */
public class BRadioButton
  extends BAbstractButton
{
  public BRadioButton()
  {
  }

  public BRadioButton(ToggleCommandGroup group, String text, boolean selected)
  {
    setGroup(group);
    setText(text);
    if (selected) setSelected(true);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRadioButton.class);
}
