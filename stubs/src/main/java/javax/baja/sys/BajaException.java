// Stand-in for the Niagara framework (javax.baja.sys.BajaException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class BajaException
  extends Exception
{
  public BajaException() { super(); }
  public BajaException(String msg) { super(msg); }
  public BajaException(String msg, Throwable cause) { super(msg, cause); }
  public BajaException(Throwable cause) { super(cause); }

  public Throwable getNestedException() { return getCause(); }
}
