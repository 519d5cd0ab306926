// Stand-in for the Niagara framework (javax.baja.driver.point.Tuning): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.point;

/**
 * The read/write tuning of one proxy extension.
 */
public class Tuning
{
  Tuning(BProxyExt ext)
  {
    this.ext = ext;
  }

  /** The point's value should be written (again): write it if the point is writable. */
  public void writeDesired()
  {
    if (ext.getParentPoint() != null && ext.getParentPoint().isWritablePoint() && ext.getMode().isWritable())
      ext.write(null);
  }

  private final BProxyExt ext;
}
