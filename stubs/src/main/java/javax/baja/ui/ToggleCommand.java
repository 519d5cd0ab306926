// Stand-in for Niagara Workbench (javax.baja.ui.ToggleCommand): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.util.Lexicon;

/**
 * A command with an on/off state; invoking it flips the state, then runs doInvoke().
 */
public class ToggleCommand
  extends Command
{
  public ToggleCommand(BWidget owner, Lexicon lex, String keyBase)
  {
    super(owner, lex, keyBase);
  }

  public boolean isSelected()
  {
    return selected;
  }

  /** Set the state (without running the command). */
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public CommandArtifact invoke()
  {
    if (!isEnabled()) return null;
    selected = !selected;
    return super.invoke();
  }

  public String toString()
  {
    return super.toString() + (selected ? " [on]" : " [off]");
  }

  private boolean selected;
}
