// Stand-in for the Niagara framework (javax.baja.sys.TypeNotFoundException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class TypeNotFoundException
  extends BajaRuntimeException
{
  public TypeNotFoundException(String spec)
  {
    super("Type not found: " + spec);
  }
}
