// Stand-in for Niagara Workbench (javax.baja.ui.util.UiLexicon): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

/**
 * The lexicon of a class's module, for widgets and commands.
 */
public class UiLexicon
{
  public UiLexicon(Class<?> cls)
  {
    this.lexicon = Lexicon.make(cls);
  }

  public Lexicon getLexicon()
  {
    return lexicon;
  }

  public String getText(String key)
  {
    return lexicon.getText(key);
  }

  private final Lexicon lexicon;
}
