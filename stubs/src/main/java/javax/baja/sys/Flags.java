// Stand-in for the Niagara framework (javax.baja.sys.Flags): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * Slot flag bits.
 */
public final class Flags
{
  public static final int READONLY          = 0x0001;
  public static final int TRANSIENT         = 0x0002;
  public static final int HIDDEN            = 0x0004;
  public static final int SUMMARY           = 0x0008;
  public static final int DEFAULT_ON_CLONE  = 0x0010;
  public static final int OPERATOR          = 0x0020;
  public static final int EXECUTE_ON_CHANGE = 0x0040;
  public static final int FAN_IN            = 0x0080;
  public static final int NO_AUDIT          = 0x0100;
  public static final int CONFIRM_REQUIRED  = 0x0200;
  public static final int ASYNC             = 0x0400;
  public static final int NO_RUN            = 0x0800;

  private static final int[] BITS = { READONLY, TRANSIENT, HIDDEN, SUMMARY, DEFAULT_ON_CLONE, OPERATOR,
    EXECUTE_ON_CHANGE, FAN_IN, NO_AUDIT, CONFIRM_REQUIRED, ASYNC, NO_RUN };
  private static final char[] CHARS = { 'r', 't', 'h', 's', 'd', 'o', 'x', 'f', 'a', 'c', 'A', 'n' };

  /** Letters for the set bits, e.g. "rh" for READONLY|HIDDEN. */
  public static String encodeToString(int flags)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < BITS.length; ++i) if ((flags & BITS[i]) != 0) sb.append(CHARS[i]);
    return sb.toString();
  }

  private Flags() {}
}
