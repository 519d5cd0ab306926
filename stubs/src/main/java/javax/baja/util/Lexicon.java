// Stand-in for the Niagara framework (javax.baja.util.Lexicon): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A module's texts: the classpath resource [module]/lexicon.properties.
 * A missing key gives the key itself; "{0}", "{1}"... are replaced by arguments.
 */
public class Lexicon
{
  public static synchronized Lexicon make(String module)
  {
    Lexicon l = cache.get(module);
    if (l == null)
    {
      l = new Lexicon(module);
      cache.put(module, l);
    }
    return l;
  }

  /** The lexicon of the module of a class's type. */
  public static Lexicon make(Class<?> cls)
  {
    return make(javax.baja.sys.Sys.getType(cls).getModuleName());
  }

  /**
   * This stub reads a single properties file whatever the locale, unlike Niagara, where a module's
   * lexicon text depends on the locale.
   */
  private Lexicon(String module)
  {
    this.module = module;
    InputStream in = Lexicon.class.getClassLoader() == null ? null :
      Lexicon.class.getClassLoader().getResourceAsStream(module + "/lexicon.properties");
    if (in != null)
    {
      try
      {
        try { props.load(in); } finally { in.close(); }
      }
      catch (Exception e)
      {
        throw new RuntimeException("Cannot read " + module + "/lexicon.properties", e);
      }
    }
  }

  public String getModuleName()
  {
    return module;
  }

  /** The text of key, or the key when it is missing. */
  public String getText(String key)
  {
    String v = props.getProperty(key);
    return v == null ? key : v;
  }

  /** The text of key for use as a label (the key when missing). */
  public String getTextAsName(String key)
  {
    return getText(key);
  }

  /** The text of key, or def when it is missing. */
  public String get(String key, String def)
  {
    String v = props.getProperty(key);
    return v == null ? def : v;
  }

  public String get(String key)
  {
    return props.getProperty(key);
  }

  /** The text of key with {0}, {1}... replaced by the arguments. */
  public String getText(String key, Object[] args)
  {
    return format(getText(key), args);
  }

  public static String format(String text, Object[] args)
  {
    if (args == null) return text;
    String r = text;
    for (int i = 0; i < args.length; ++i)
    {
      r = TextUtil.replace(r, "{" + i + "}", String.valueOf(args[i]));
    }
    return r;
  }

  private static final Map<String, Lexicon> cache = new HashMap<String, Lexicon>();
  private final String module;
  private final Properties props = new Properties();
}
