// Stand-in for the Niagara framework (javax.baja.sys.IllegalNameException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class IllegalNameException
  extends BajaRuntimeException
{
  public IllegalNameException(String what)
  {
    super("Illegal slot name: " + what);
  }
}
