// Stand-in for the Niagara framework (javax.baja.status.BIStatus): written from what the aaphp module calls, not Tridium's code.
package javax.baja.status;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIStatus
  extends BInterface
{
  BStatus getStatus();

  Type TYPE = Sys.loadType(BIStatus.class);
}
