// Stand-in for the Niagara framework (javax.baja.license.FeatureNotLicensedException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.license;

public class FeatureNotLicensedException
  extends LicenseException
{
  public FeatureNotLicensedException(String feature)
  {
    super("Feature not licensed: " + feature);
  }
}
