// Stand-in for the Niagara framework (javax.baja.license.Feature): written from what the aaphp module calls, not Tridium's code.
package javax.baja.license;

/**
 * A licensable feature. This station has no licence, so check() always
 * throws FeatureNotLicensedException and isLicensed() is false.
 */
public final class Feature
{
  Feature(String vendor, String name)
  {
    this.vendor = vendor;
    this.name = name;
  }

  public String getVendorName() { return vendor; }
  public String getFeatureName() { return name; }

  public boolean isLicensed()
  {
    return false;
  }

  public boolean isExpired()
  {
    return true;
  }

  public void check()
    throws FeatureNotLicensedException
  {
    throw new FeatureNotLicensedException(vendor + ":" + name);
  }

  public String get(String attr)
  {
    return null;
  }

  public String toString()
  {
    return vendor + ":" + name;
  }

  private final String vendor;
  private final String name;
}
