// Stand-in for the Niagara framework (javax.baja.sys.DuplicateSlotException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class DuplicateSlotException
  extends BajaRuntimeException
{
  public DuplicateSlotException(String what)
  {
    super("Duplicate slot name: " + what);
  }
}
