// Stand-in for the Niagara framework (javax.baja.license.LicenseException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.license;

import javax.baja.sys.BajaRuntimeException;

public class LicenseException
  extends BajaRuntimeException
{
  public LicenseException(String msg)
  {
    super(msg);
  }
}
