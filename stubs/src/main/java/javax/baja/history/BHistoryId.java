// Stand-in for the Niagara framework (javax.baja.history.BHistoryId): written from what the aaphp module calls, not Tridium's code.
package javax.baja.history;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The id of a history: the device (station) it belongs to and its name,
 * written "/device/history".
 */
public final class BHistoryId
  extends BSimple
{
  public static final BHistoryId NULL = new BHistoryId("", "");
  public static final BHistoryId DEFAULT = NULL;

  public static BHistoryId make(String deviceName, String historyName)
  {
    if (deviceName == null || historyName == null) throw new NullPointerException();
    return new BHistoryId(deviceName, historyName);
  }

  /** Parse "/device/history". */
  public static BHistoryId make(String id)
  {
    String s = id.trim();
    if (s.length() == 0) return NULL;
    if (s.startsWith("/")) s = s.substring(1);
    int slash = s.indexOf('/');
    if (slash < 0) throw new IllegalArgumentException("Bad history id: " + id);
    return new BHistoryId(s.substring(0, slash), s.substring(slash + 1));
  }

  private BHistoryId(String deviceName, String historyName)
  {
    this.deviceName = deviceName;
    this.historyName = historyName;
  }

  public String getDeviceName() { return deviceName; }
  public boolean isNull() { return deviceName.length() == 0 && historyName.length() == 0; }

  public String encodeToString()
  {
    return isNull() ? "" : "/" + deviceName + "/" + historyName;
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      return make(s);
    }
    catch (IllegalArgumentException e)
    {
      throw new IOException(e.getMessage());
    }
  }

  private final String deviceName;
  private final String historyName;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryId.class);
}
