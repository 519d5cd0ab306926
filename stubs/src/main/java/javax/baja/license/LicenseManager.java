// Stand-in for the Niagara framework (javax.baja.license.LicenseManager): written from what the aaphp module calls, not Tridium's code.
package javax.baja.license;

/**
 * The licence manager of this stand-in station. It holds no licence:
 * every feature it gives is refused.
 */
public final class LicenseManager
{
  public static final LicenseManager INSTANCE = new LicenseManager();

  public Feature getFeature(String vendor, String name)
  {
    return new Feature(vendor, name);
  }

  private LicenseManager() {}
}
