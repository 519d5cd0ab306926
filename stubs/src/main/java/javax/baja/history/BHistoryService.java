// Stand-in for the Niagara framework (javax.baja.history.BHistoryService): written from what the aaphp module calls, not Tridium's code.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's history service: it holds the history database (in memory).
 */
public class BHistoryService
  extends BAbstractService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryService.class);

  public BHistoryDatabase getDatabase()
  {
    return database;
  }

  private final BHistoryDatabase database = new BHistoryDatabase();
}
