// Stand-in for the Niagara framework (com.tridium.fox.sys.file.BFoxFileStore): written from what the aaphp module calls, not Tridium's code.
package com.tridium.fox.sys.file;

import javax.baja.file.FilePath;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A file on the client's side of a fox connection.
 */
public class BFoxFileStore
  extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxFileStore.class);

  /**
   * @param space the client's file space (unused: the file channel decides where files are)
   * @param path the file's path
   */
  public BFoxFileStore(Object space, FilePath path)
  {
    this.path = path;
  }

  public FilePath getFilePath()
  {
    return path;
  }

  private final FilePath path;
}
