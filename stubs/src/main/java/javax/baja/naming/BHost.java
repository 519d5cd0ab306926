// Stand-in for the Niagara framework (javax.baja.naming.BHost), for the Workbench views: written from what the
// aaphp module calls, not Tridium's code.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A host: here only this one.
 */
public class BHost
  extends BObject
{
  public static final BHost LOCAL = new BHost(Sys.getHostName());

  private BHost(String name)
  {
    this.name = name;
  }

  /** The host's name in the nav tree. */
  public String getNavName()
  {
    return name;
  }

  public String toString(javax.baja.sys.Context cx)
  {
    return name;
  }

  private final String name;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHost.class);
}
