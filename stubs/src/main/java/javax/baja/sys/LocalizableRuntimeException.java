// Stand-in for the Niagara framework (javax.baja.sys.LocalizableRuntimeException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import javax.baja.util.Lexicon;

/**
 * A runtime exception whose message is a lexicon key of a module, with arguments.
 */
public class LocalizableRuntimeException
  extends BajaRuntimeException
{
  public LocalizableRuntimeException(String module, String key)
  {
    this(module, key, null, null);
  }

  public LocalizableRuntimeException(String module, String key, Object[] args)
  {
    this(module, key, args, null);
  }

  public LocalizableRuntimeException(String module, String key, Object[] args, Throwable cause)
  {
    super(Lexicon.make(module).getText(key, args), cause);
    this.module = module;
    this.key = key;
    this.args = args;
  }

  public String getLexiconModule() { return module; }
  public String getLexiconKey() { return key; }

  private final String module;
  private final String key;
  private final Object[] args;
}
