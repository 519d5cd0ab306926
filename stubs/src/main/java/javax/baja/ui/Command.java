// Stand-in for Niagara Workbench (javax.baja.ui.Command): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;

/**
 * A command a user runs (from a button, menu or tool bar): invoke() runs
 * doInvoke() when the command is enabled. A command made from a lexicon
 * and a key has that key as its id, and its label is the lexicon's
 * [key].label (the key's last part when the lexicon lacks it).
 */
public class Command
{
////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  /** A command whose label, icon and description are [keyBase].label/.icon/.description in lex. */
  public Command(BWidget owner, Lexicon lex, String keyBase)
  {
    this(owner, keyBase, text(lex, keyBase), lex == null ? null : lex.get(keyBase + ".description"));
  }

  public Command(BWidget owner, UiLexicon lex, String keyBase)
  {
    this(owner, lex == null ? null : lex.getLexicon(), keyBase);
  }

  /** A command with its label, icon, accelerator and description given. */
  public Command(BWidget owner, String label, BImage icon, BAccelerator accelerator, String description)
  {
    this(owner, null, label, description);
    this.icon = icon;
  }

  private Command(BWidget owner, String id, String label, String description)
  {
    this.owner = owner;
    this.id = id;
    this.label = label == null ? "" : label;
    this.description = description;
    if (owner != null) owner.commandMade(this);
  }

  private static String text(Lexicon lex, String keyBase)
  {
    String t = lex == null ? null : lex.get(keyBase + ".label");
    if (t != null) return t;
    t = lex == null ? null : lex.get(keyBase);
    if (t != null) return t;
    int dot = keyBase.lastIndexOf('.');
    String last = dot < 0 ? keyBase : keyBase.substring(dot + 1);
    return last.length() == 0 ? keyBase : Character.toUpperCase(last.charAt(0)) + last.substring(1);
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  public String getLabel()
  {
    return label;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  /** True if name is this command's id or label (case ignored). */
  public boolean isNamed(String name)
  {
    if (name == null) return false;
    if (id != null && id.equalsIgnoreCase(name)) return true;
    return label.equalsIgnoreCase(name) || label.replace(" ", "").equalsIgnoreCase(name);
  }

////////////////////////////////////////////////////////////////
// Invoke
////////////////////////////////////////////////////////////////

  /** Run doInvoke() if enabled; an error shows an error dialog. */
  public CommandArtifact invoke()
  {
    if (!enabled) return null;
    try
    {
      return doInvoke();
    }
    catch (Exception e)
    {
      BDialog.error(owner, label, String.valueOf(e), e);
      return null;
    }
  }

  /** The work of the command (nothing by default). */
  public CommandArtifact doInvoke()
    throws Exception
  {
    return null;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(label.length() == 0 ? "(no label)" : label);
    if (id != null) sb.append(" [").append(id).append(']');
    if (!enabled) sb.append(" (disabled)");
    return sb.toString();
  }

  private final BWidget owner;
  private final String id;
  private String label;
  private final String description;
  private BImage icon;
  private boolean enabled = true;
}
