package com.tridium.aaphp;

import com.tridium.aaphp.datatypes.BAaPhpTerminalJobRecord;

import javax.baja.history.BCapacity;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;

/**
 * BAaPhpStarNetwork is the container for associated BAaPhpStarDeviceFolders and devices.
 */
public class BAaPhpStarNetwork
    extends BAaPhpNetwork
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "terminalHistoryCapacity"

  /**
   * Slot for the {@code terminalHistoryCapacity} property.
   * The history capacity for terminal traffic associated with this net
   * @see com.tridium.aaphp.BAaPhpStarNetwork#getTerminalHistoryCapacity
   * @see com.tridium.aaphp.BAaPhpStarNetwork#setTerminalHistoryCapacity
   */
  public static final Property terminalHistoryCapacity = newProperty(0, BCapacity.makeByRecordCount(1000), null);
  
  /**
   * Get the {@code terminalHistoryCapacity} property.
   * The history capacity for terminal traffic associated with this net
   * @see com.tridium.aaphp.BAaPhpStarNetwork#terminalHistoryCapacity
   */
  public BCapacity getTerminalHistoryCapacity() { return (BCapacity)get(terminalHistoryCapacity); }
  
  /**
   * Set the {@code terminalHistoryCapacity} property.
   * The history capacity for terminal traffic associated with this net
   * @see com.tridium.aaphp.BAaPhpStarNetwork#terminalHistoryCapacity
   */
  public void setTerminalHistoryCapacity(BCapacity v) { set(terminalHistoryCapacity, v, null); }

  //endregion Property "terminalHistoryCapacity"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpStarNetwork.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////
  // lifecycle
  ////////////////////////////////////////////////////////////

  public void started()
      throws Exception
  {
    super.started();
    // Runs after the base start, so terminalHistory stays null until the network has started.
    configureTerminalHistory();
  }

  /**
   * A time zone already chosen is kept; only a NULL zone is replaced. The capacity is reapplied on
   * every call.
   */
  private final void configureTerminalHistory(BHistoryConfig config)
  {
    // if there is no time zone set it to the local one
    if (config.getTimeZone().equals(BTimeZone.NULL)) config.setTimeZone(BTimeZone.getLocal());
    config.setCapacity(getTerminalHistoryCapacity());
  }

  private final void configureTerminalHistory()
  {
    BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
    BHistoryDatabase historyDb = historyService.getDatabase();
    // A single "vterm" history per station. Every Star network in the station shares it, and the
    // last one configured sets its capacity.
    BHistoryId terminalHistoryId = BHistoryId.make(Sys.getStation().getStationName(), "vterm");
    if (!historyDb.exists(terminalHistoryId))
    {
      BHistoryConfig cfg = new BHistoryConfig(terminalHistoryId, BAaPhpTerminalJobRecord.TYPE.getTypeSpec());
      configureTerminalHistory(cfg);
      historyDb.createHistory(cfg);
    }
    else
    {
      // The existing history's configuration is updated in place rather than recreated, so its
      // records stay.
      BHistoryConfig cfg = historyDb.getConfig(terminalHistoryId);
      configureTerminalHistory(cfg);
    }
    terminalHistory = historyDb.getHistory(terminalHistoryId);
  }

  public Type getDeviceType()
  {
    return BAaPhpStarDevice.TYPE;
  }

  public Type getDeviceFolderType()
  {
    return BAaPhpStarDeviceFolder.TYPE;
  }

  /*
   * Star addresses 0 .. 31 go on the wire as ASCII, '0' .. '9' then 'A' .. 'V'.
   * @param starAddress - a number 0 .. 31
   */
  public int translateAddress(int starAddress)
  {
    // 0 to 9 map to 0x30 to 0x39 ('0' to '9'). 10 maps to 0x41 ('A') and 31 to 0x56 ('V'). Values
    // outside 0 to 31 are not checked.
    return (starAddress < 10) ? starAddress + 0x30
                              : starAddress + 0x37;
  }

  /**
   * Null before started(). Callers must not use it on a network that has not started.
   */
  public BIHistory getTerminalHistory() { return terminalHistory; }

  ////////////////////////////////////////////////////////////////
  // Property changing
  ////////////////////////////////////////////////////////////////

  public void changed(Property property, Context cx)
  {
    // Before start, started() applies the capacity anyway, so changes made while stopped are not
    // lost.
    if (isRunning()
     && property.equals(terminalHistoryCapacity))
    {
      configureTerminalHistory();
    }
    super.changed(property, cx);
  }

  ////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////

  private BIHistory terminalHistory;
}
