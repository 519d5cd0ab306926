// Stand-in for the Niagara framework (javax.baja.util.BFolder): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A plain component that holds others.
 */
public class BFolder
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFolder.class);
}
