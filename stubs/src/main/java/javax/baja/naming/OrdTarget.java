// Stand-in for the Niagara framework (javax.baja.naming.OrdTarget): written from what the aaphp module calls, not Tridium's code.
package javax.baja.naming;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

/**
 * What an ord resolved to.
 */
public class OrdTarget
{
  OrdTarget(BOrd ord, BObject obj)
  {
    this.ord = ord;
    this.obj = obj;
  }

  public BOrd getOrd() { return ord; }

  public BObject get() { return obj; }

  /** The object if it is a component, else the component holding it (or null). */
  public BComponent getComponent()
  {
    if (obj instanceof BComponent) return (BComponent)obj;
    if (obj instanceof BComplex) return ((BComplex)obj).getParentComponent();
    return null;
  }

  public String toString()
  {
    return ord + " -> " + obj;
  }

  private final BOrd ord;
  private final BObject obj;
}
