// Stand-in for the Niagara framework (javax.baja.sys.IllegalChildException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class IllegalChildException
  extends BajaRuntimeException
{
  public IllegalChildException(String msg)
  {
    super(msg);
  }
}
