// Stand-in for the Niagara framework (javax.baja.license.Feature): written from what the aaphp module calls, not Tridium's code.
package javax.baja.license;

/**
 * A licensable feature. This station has no licence, so check() always
 * throws FeatureNotLicensedException.
 */
public final class Feature
{
  Feature(String vendor, String name)
  {
    this.vendor = vendor;
    this.name = name;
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
