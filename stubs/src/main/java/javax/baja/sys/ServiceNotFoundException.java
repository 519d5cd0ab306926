// Stand-in for the Niagara framework (javax.baja.sys.ServiceNotFoundException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public class ServiceNotFoundException
  extends BajaRuntimeException
{
  public ServiceNotFoundException(String what)
  {
    super("Service not found: " + what);
  }
}
