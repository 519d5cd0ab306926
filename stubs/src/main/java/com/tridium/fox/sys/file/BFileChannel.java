// Stand-in for the Niagara framework (com.tridium.fox.sys.file.BFileChannel): written from what the aaphp module calls, not Tridium's code.
package com.tridium.fox.sys.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.baja.file.FilePath;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The file channel of a fox connection: makes and writes files on the
 * client's side, here under the client's home folder ("file:!/x" and
 * "file:^x" are x in it; "file:/x" is the host path /x).
 */
public class BFileChannel
  extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileChannel.class);

  public BFileChannel(File clientHome)
  {
    this.clientHome = clientHome;
  }

  /** Make the (empty) file at path, with its folders. */
  public void makeFile(Context cx, FilePath path)
    throws IOException
  {
    File f = toFile(path);
    File dir = f.getParentFile();
    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot make folder " + dir);
    if (!f.exists() && !f.createNewFile()) throw new IOException("Cannot make file " + f);
  }

  /** A stream writing the file over. */
  public OutputStream write(BFoxFileStore file)
    throws IOException
  {
    File f = toFile(file.getFilePath());
    File dir = f.getParentFile();
    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot make folder " + dir);
    return new FileOutputStream(f);
  }

  File toFile(FilePath path)
  {
    if (path.isAbsolute() && !path.isStationHome()) return new File(path.getBody());
    return new File(clientHome, path.getPath());
  }

  private final File clientHome;
}
