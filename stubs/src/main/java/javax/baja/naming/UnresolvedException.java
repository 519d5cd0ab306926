// Stand-in for the Niagara framework (javax.baja.naming.UnresolvedException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class UnresolvedException
  extends BajaRuntimeException
{
  public UnresolvedException(String msg)
  {
    super(msg);
  }
}
