// Stand-in for the Niagara framework (javax.baja.naming.OrdTarget): written from what the aaphp module calls, not Tridium's code.
package javax.baja.naming;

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

  public BObject get() { return obj; }

  public String toString()
  {
    return ord + " -> " + obj;
  }

  private final BOrd ord;
  private final BObject obj;
}
