// Stand-in for the Niagara framework (javax.baja.util.BServiceContainer): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's "Services" folder.
 */
public class BServiceContainer
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BServiceContainer.class);
}
