// Stand-in for Niagara Workbench (javax.baja.ui.BAccelerator): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A keyboard shortcut of a command (the module passes none).
 */
public final class BAccelerator
  extends BObject
{
  private BAccelerator() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccelerator.class);
}
