// Stand-in for the Niagara framework (javax.baja.sys.BObject): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * Root of every Baja object: it has a Type.
 */
public abstract class BObject
{
  /** The object's type; classes declare TYPE and override this. */
  public Type getType()
  {
    return Sys.loadType(getClass());
  }

  public BComponent asComponent() { return (BComponent)this; }

  /** Equivalence: by default the same as equals. */
  public boolean equivalent(Object obj)
  {
    return equals(obj);
  }

  /** The lexicon of this object's module. */
  public javax.baja.util.Lexicon getLexicon()
  {
    return javax.baja.util.Lexicon.make(getType().getModuleName());
  }

  public String toString(Context cx)
  {
    return getType().toString();
  }

  public String toString()
  {
    return toString(null);
  }

  public static final Type TYPE = Sys.loadType(BObject.class);
}
