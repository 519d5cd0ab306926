// Stand-in for the Niagara framework (javax.baja.sys.NoSuchSlotException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class NoSuchSlotException
  extends BajaRuntimeException
{
  public NoSuchSlotException(String what)
  {
    super("No such slot: " + what);
  }
}
