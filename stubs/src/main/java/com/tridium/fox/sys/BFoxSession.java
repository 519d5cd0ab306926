// Stand-in for the Niagara framework (com.tridium.fox.sys.BFoxSession), for the Workbench views: written from
// what the aaphp module calls, not Tridium's code.
package com.tridium.fox.sys;

import java.io.File;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.fox.session.Fox;
import com.tridium.fox.session.FoxSession;

/**
 * A Workbench's session with a station. Here the views run in the station's
 * process: the one local session's connection is registered with Fox (so
 * the station finds it by id), and its client keeps its files in the
 * station home.
 */
public class BFoxSession
  extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxSession.class);

  /** The session of the views in this process with the local station. */
  public static synchronized BFoxSession local()
  {
    File home = Sys.getStationHome();
    if (local == null || !home.equals(local.home))
    {
      if (local != null) Fox.unregister(local.connection.session());
      local = new BFoxSession(home);
    }
    return local;
  }

  private BFoxSession(File home)
  {
    this.home = home;
    this.connection = new BFoxConnection(home);
    FoxSession s = new FoxSession(LOCAL_ID, connection);
    connection.setSession(s);
    Fox.register(s);
  }

  public BFoxConnection getConnection()
  {
    return connection;
  }

  /** The id the station knows the local session by. */
  public static final int LOCAL_ID = 1;

  private final File home;
  private final BFoxConnection connection;
  private static BFoxSession local;
}
