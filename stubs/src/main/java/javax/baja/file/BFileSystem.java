// Stand-in for the Niagara framework (javax.baja.file.BFileSystem): written from what the aaphp module calls, not Tridium's code.
package javax.baja.file;

import java.io.File;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The host's files; paths in the station home map to Sys.getStationHome().
 */
public class BFileSystem
  extends BObject
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  /** The java.io.File of a path. */
  public File toLocalFile(FilePath path)
  {
    if (path.isStationHome())
    {
      File f = Sys.getStationHome();
      String[] names = path.getNames();
      for (int i = 0; i < names.length; ++i) f = new File(f, names[i]);
      return f;
    }
    return new File(path.getBody());
  }

  /** A file object for the path, whether or not the file exists. */
  public BLocalFile makeFileObject(FilePath path)
  {
    return new BLocalFile(path, toLocalFile(path));
  }

  /** The station home folder ("file:!/"). */
  public BIFile getStationHome()
  {
    return makeFileObject(new FilePath("!/"));
  }

  /** The home folder of this (stand-in) installation: the station home. */
  public BIFile getSysHome()
  {
    return getStationHome();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileSystem.class);
}
