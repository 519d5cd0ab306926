// Stand-in for Niagara Workbench (javax.baja.ui.list.BCheckList): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.list;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A list whose items are checked (the checked items are the selection).
 */
public class BCheckList
  extends BList
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckList.class);

  public BCheckList()
  {
  }
}
