// Stand-in for the Niagara framework (javax.baja.history.BHistoryConfig): written from what the aaphp module calls, not Tridium's code.
package javax.baja.history;

import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

/**
 * The configuration of a history: its id, the type of its records,
 * the time zone of its timestamps and its capacity.
 */
public class BHistoryConfig
  extends BStruct
{
  public static final Property id = newProperty(Flags.READONLY, BHistoryId.NULL, null);
  public BHistoryId getId() { return (BHistoryId)get(id); }
  public void setId(BHistoryId v) { set(id, v, null); }

  public static final Property recordType = newProperty(Flags.READONLY, BTypeSpec.NULL, null);
  public BTypeSpec getRecordType() { return (BTypeSpec)get(recordType); }
  public void setRecordType(BTypeSpec v) { set(recordType, v, null); }

  public static final Property timeZone = newProperty(0, BTimeZone.NULL, null);
  public BTimeZone getTimeZone() { return (BTimeZone)get(timeZone); }
  public void setTimeZone(BTimeZone v) { set(timeZone, v, null); }

  public static final Property capacity = newProperty(0, BCapacity.DEFAULT, null);
  public BCapacity getCapacity() { return (BCapacity)get(capacity); }
  public void setCapacity(BCapacity v) { set(capacity, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryConfig.class);

  public BHistoryConfig()
  {
  }

  public BHistoryConfig(BHistoryId id, BTypeSpec recordType)
  {
    setId(id);
    setRecordType(recordType);
  }
}
