// Stand-in for the Niagara framework (javax.baja.driver.point.BReadWriteMode): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.point;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Whether a proxy point reads, writes, or both.
 */
public final class BReadWriteMode
  extends BFrozenEnum
{
  public static final int READONLY = 0;
  public static final int READ_WRITE = 1;

  public static final BReadWriteMode readonly = new BReadWriteMode(READONLY);
  public static final BReadWriteMode readWrite = new BReadWriteMode(READ_WRITE);

  public boolean isWritable() { return this != readonly; }

  private BReadWriteMode(int ordinal)
  {
    super(ordinal);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReadWriteMode.class);
}
