// Stand-in for the Niagara framework (javax.baja.file.BLocalFile): written from what the aaphp module calls, not Tridium's code.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A BIFile over a real file of this host.
 */
public class BLocalFile
  extends BObject
  implements BIFile
{
  public BLocalFile(FilePath path, File file)
  {
    this.path = path;
    this.file = file;
  }

  public String getExtension()
  {
    String n = file.getName();
    int dot = n.lastIndexOf('.');
    return dot < 0 ? "" : n.substring(dot + 1);
  }

  public FilePath getFilePath() { return path; }

  public boolean exists() { return file.exists(); }
  public boolean isDirectory() { return file.isDirectory(); }
  public boolean isReadonly() { return file.exists() && !file.canWrite(); }

  public InputStream getInputStream()
    throws IOException
  {
    return new FileInputStream(file);
  }

  public OutputStream getOutputStream()
    throws IOException
  {
    File dir = file.getParentFile();
    if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("Cannot make folder " + dir);
    return new FileOutputStream(file);
  }

  public void write(byte[] content)
    throws IOException
  {
    OutputStream out = getOutputStream();
    try
    {
      out.write(content);
    }
    finally
    {
      out.close();
    }
  }

  /** The file's ord body, e.g. "file:!/x.txt". */
  public String toString(Context cx)
  {
    return path.toString();
  }

  public boolean equals(Object o)
  {
    return o instanceof BLocalFile && ((BLocalFile)o).file.getAbsoluteFile().equals(file.getAbsoluteFile());
  }

  public int hashCode()
  {
    return file.getAbsoluteFile().hashCode();
  }

  private final FilePath path;
  private final File file;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalFile.class);
}
