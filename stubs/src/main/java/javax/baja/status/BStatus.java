// Stand-in for the Niagara framework (javax.baja.status.BStatus): written from what the aaphp module calls, not Tridium's code.
package javax.baja.status;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Status bits of a value: disabled, fault, down, alarm, stale, overridden, null, unackedAlarm.
 */
public final class BStatus
  extends BSimple
{
  public static final int DISABLED      = 0x0001;
  public static final int FAULT         = 0x0002;
  public static final int DOWN          = 0x0004;
  public static final int ALARM         = 0x0008;
  public static final int STALE         = 0x0010;
  public static final int OVERRIDDEN    = 0x0020;
  public static final int NULL          = 0x0040;
  public static final int UNACKED_ALARM = 0x0080;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus disabled = new BStatus(DISABLED);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus down = new BStatus(DOWN);
  public static final BStatus alarm = new BStatus(ALARM);
  public static final BStatus stale = new BStatus(STALE);
  public static final BStatus overridden = new BStatus(OVERRIDDEN);
  public static final BStatus nullStatus = new BStatus(NULL);
  public static final BStatus unackedAlarm = new BStatus(UNACKED_ALARM);
  public static final BStatus DEFAULT = ok;

  public static BStatus make(int bits)
  {
    switch (bits)
    {
      case 0: return ok;
      case DISABLED: return disabled;
      case FAULT: return fault;
      case DOWN: return down;
      case ALARM: return alarm;
      case STALE: return stale;
      case OVERRIDDEN: return overridden;
      case NULL: return nullStatus;
      case UNACKED_ALARM: return unackedAlarm;
      default: return new BStatus(bits);
    }
  }

  /** s with bits set (or cleared). */
  public static BStatus make(BStatus s, int bits, boolean set)
  {
    return make(set ? (s.bits | bits) : (s.bits & ~bits));
  }

  private BStatus(int bits)
  {
    this.bits = bits;
  }

  public int getBits() { return bits; }

  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };

  /** "ok" or the set bits' names, e.g. "fault,down". */
  public String toString(Context cx)
  {
    if (bits == 0) return "ok";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < NAMES.length; ++i)
    {
      if ((bits & (1 << i)) != 0)
      {
        if (sb.length() > 0) sb.append(',');
        sb.append(NAMES[i]);
      }
    }
    return sb.toString();
  }

  public String encodeToString()
  {
    return Integer.toHexString(bits);
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      return make(Integer.parseInt(s.trim(), 16));
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Bad status: " + s);
    }
  }

  public boolean equals(Object o)
  {
    return o instanceof BStatus && ((BStatus)o).bits == bits;
  }

  public int hashCode()
  {
    return bits;
  }

  private final int bits;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);
}
