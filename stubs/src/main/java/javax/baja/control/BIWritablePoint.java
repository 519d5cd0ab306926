// Stand-in for the Niagara framework (javax.baja.control.BIWritablePoint): written from what the aaphp module calls, not Tridium's code.
package javax.baja.control;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A control point that is commanded: its out is the first non-null of its
 * inputs (in1, in8 of a boolean), then fallback.
 */
public interface BIWritablePoint
  extends BInterface
{
  /** The value commanded now (null if none of the inputs and no fallback is set). */
  BStatusValue getActiveValue();

  Type TYPE = Sys.loadType(BIWritablePoint.class);
}
