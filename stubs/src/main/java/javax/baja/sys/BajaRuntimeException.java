// Stand-in for the Niagara framework (javax.baja.sys.BajaRuntimeException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class BajaRuntimeException
  extends RuntimeException
{
  public BajaRuntimeException(String msg) { super(msg); }
  public BajaRuntimeException(String msg, Throwable cause) { super(msg, cause); }
  public BajaRuntimeException(Throwable cause) { super(cause); }
}
