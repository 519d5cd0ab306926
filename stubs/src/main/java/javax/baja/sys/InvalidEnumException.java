// Stand-in for the Niagara framework (javax.baja.sys.InvalidEnumException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class InvalidEnumException
  extends BajaRuntimeException
{
  public InvalidEnumException(String msg)
  {
    super(msg);
  }
}
