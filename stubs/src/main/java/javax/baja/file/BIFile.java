// Stand-in for the Niagara framework (javax.baja.file.BIFile): written from what the aaphp module calls, not Tridium's code.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.naming.BOrd;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A file.
 */
public interface BIFile
  extends BInterface
{
  String getFileName();

  String getExtension();

  FilePath getFilePath();

  /** The ord of this file ("local:|file:..."). */
  BOrd getOrd();

  boolean exists();

  boolean isDirectory();

  long getSize();

  long getLastModified();

  boolean isReadonly();

  InputStream getInputStream()
    throws IOException;

  /** Creates the file (and its folders) if needed; truncates it. */
  OutputStream getOutputStream()
    throws IOException;

  byte[] read()
    throws IOException;

  void write(byte[] content)
    throws IOException;

  void delete()
    throws IOException;

  Type TYPE = Sys.loadType(BIFile.class);
}
