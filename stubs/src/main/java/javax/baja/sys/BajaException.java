// Stand-in for the Niagara framework (javax.baja.sys.BajaException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class BajaException
  extends Exception
{
  public BajaException(String msg) { super(msg); }
  public BajaException(Throwable cause) { super(cause); }
}
