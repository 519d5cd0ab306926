// Stand-in for the Niagara framework (javax.baja.file.FileUtil): written from what the aaphp module calls, not Tridium's code.
package javax.baja.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers.
 */
public final class FileUtil
{
  /** The lines of a reader (without line ends); closes it. */
  public static String[] readLines(Reader r)
    throws IOException
  {
    BufferedReader br = new BufferedReader(r);
    try
    {
      List<String> lines = new ArrayList<String>();
      String line;
      while ((line = br.readLine()) != null) lines.add(line);
      return lines.toArray(new String[lines.size()]);
    }
    finally
    {
      br.close();
    }
  }

  public static String[] readLines(InputStream in)
    throws IOException
  {
    return readLines(new InputStreamReader(in, "UTF-8"));
  }

  public static String[] readLines(File f)
    throws IOException
  {
    return readLines(new FileInputStream(f));
  }

  public static String[] readLines(BIFile f)
    throws IOException
  {
    return readLines(f.getInputStream());
  }

  private FileUtil() {}
}
