// Stand-in for the Niagara framework (com.tridium.fox.sys.BFoxChannelRegistry): written from what the aaphp module calls, not Tridium's code.
package com.tridium.fox.sys;

import java.io.File;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.fox.sys.file.BFileChannel;

/**
 * The channels of a fox connection (only the file channel here).
 */
public class BFoxChannelRegistry
  extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxChannelRegistry.class);

  BFoxChannelRegistry(File clientHome)
  {
    fileChannel = new BFileChannel(clientHome);
  }

  public BFileChannel getFileChannel()
  {
    return fileChannel;
  }

  private final BFileChannel fileChannel;
}
