// Stand-in for the Niagara framework (com.tridium.fox.sys.BFoxConnection): written from what the aaphp module calls, not Tridium's code.
package com.tridium.fox.sys;

import java.io.File;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.fox.session.FoxSession;

/**
 * The connection of a fox client; its channels reach the client's side
 * (here: the client's files are under a folder of this host).
 */
public class BFoxConnection
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxConnection.class);

  public BFoxConnection()
  {
    this(new File(System.getProperty("user.dir")));
  }

  /** A connection whose client keeps its files under clientHome. */
  public BFoxConnection(File clientHome)
  {
    channels = new BFoxChannelRegistry(clientHome);
  }

  public BFoxChannelRegistry getChannels()
  {
    return channels;
  }

  /** The session this connection belongs to (null until one is made for it). */
  public FoxSession session()
  {
    return session;
  }

  void setSession(FoxSession s)
  {
    session = s;
  }

  private FoxSession session;

  private final BFoxChannelRegistry channels;
}
