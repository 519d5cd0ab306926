// Stand-in for the Niagara framework (com.tridium.fox.session.FoxSession): written from what the aaphp module calls, not Tridium's code.
package com.tridium.fox.session;

import com.tridium.fox.sys.BFoxConnection;

/**
 * A fox session: an id and the connection of its client.
 */
public class FoxSession
{
  public FoxSession(int id, BFoxConnection conn)
  {
    this.id = id;
    this.conn = conn;
  }

  public int getId()
  {
    return id;
  }

  /** The id the other side knows this session by (the same id here: both sides are in one process). */
  public int getRemoteId()
  {
    return id;
  }

  /** The connection of this session. */
  public BFoxConnection conn()
  {
    return conn;
  }

  private final int id;
  private final BFoxConnection conn;
}
