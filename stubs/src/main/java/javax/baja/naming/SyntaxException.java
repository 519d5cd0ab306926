// Stand-in for the Niagara framework (javax.baja.naming.SyntaxException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class SyntaxException
  extends BajaRuntimeException
{
  public SyntaxException(String msg)
  {
    super(msg);
  }
}
