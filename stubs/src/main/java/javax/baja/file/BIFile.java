// Stand-in for the Niagara framework (javax.baja.file.BIFile): written from what the aaphp module calls, not Tridium's code.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A file.
 */
public interface BIFile
  extends BInterface
{
  String getExtension();

  FilePath getFilePath();

  boolean exists();

  boolean isDirectory();

  boolean isReadonly();

  InputStream getInputStream()
    throws IOException;

  /** Creates the file (and its folders) if needed; truncates it. */
  OutputStream getOutputStream()
    throws IOException;

  void write(byte[] content)
    throws IOException;

  Type TYPE = Sys.loadType(BIFile.class);
}
