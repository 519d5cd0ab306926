// Stand-in for the Niagara framework (javax.baja.sys.BModule): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A module, by name.
 */
public final class BModule
  extends BObject
{
  public static BModule make(String name)
  {
    return new BModule(name);
  }

  private BModule(String name)
  {
    this.name = name;
  }

  public String getModuleName()
  {
    return name;
  }

  /** The module's lexicon. */
  public javax.baja.util.Lexicon getLexicon()
  {
    return javax.baja.util.Lexicon.make(name);
  }

  public String toString(Context cx)
  {
    return name;
  }

  public boolean equals(Object o)
  {
    return o instanceof BModule && ((BModule)o).name.equals(name);
  }

  public int hashCode()
  {
    return name.hashCode();
  }

  private final String name;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BModule.class);
}
