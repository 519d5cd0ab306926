// Stand-in for the Niagara framework (com.tridium.fox.session.Fox): written from what the aaphp module calls, not Tridium's code.
package com.tridium.fox.session;

import java.util.HashMap;
import java.util.Map;

/**
 * The fox sessions of this process, by id. There is no fox protocol here:
 * a client stand-in registers its session, whose connection's file
 * channel writes the client's files.
 */
public final class Fox
{
  /** The session with that id, or null. */
  public static synchronized FoxSession getSession(int id)
  {
    return sessions.get(Integer.valueOf(id));
  }

  public static synchronized void register(FoxSession session)
  {
    sessions.put(Integer.valueOf(session.getId()), session);
  }

  public static synchronized void unregister(FoxSession session)
  {
    sessions.remove(Integer.valueOf(session.getId()));
  }

  private Fox() {}

  private static final Map<Integer, FoxSession> sessions = new HashMap<Integer, FoxSession>();
}
