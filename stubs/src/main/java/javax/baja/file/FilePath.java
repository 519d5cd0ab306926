// Stand-in for the Niagara framework (javax.baja.file.FilePath): written from what the aaphp module calls, not Tridium's code.
package javax.baja.file;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.OrdQuery;

/**
 * A "file:" query. "!/x/y", "!x/y", "^x/y" and "x/y" are x/y in the station
 * home; "/x/y" is an absolute path of this host.
 */
public class FilePath
  implements OrdQuery
{
  public FilePath(String body)
  {
    this.body = body;
  }

  public String getScheme() { return "file"; }
  public String getBody() { return body; }

  /** True for paths in the station home. */
  public boolean isStationHome()
  {
    return !body.startsWith("/") || body.startsWith("!") || body.startsWith("^");
  }

  public boolean isAbsolute()
  {
    return body.startsWith("/");
  }

  /** The path inside its root ("x/y"). */
  public String getPath()
  {
    String p = body;
    if (p.startsWith("!") || p.startsWith("^")) p = p.substring(1);
    while (p.startsWith("/") && isStationHome()) p = p.substring(1);
    return p;
  }

  public String[] getNames()
  {
    List<String> r = new ArrayList<String>();
    for (String s : getPath().split("/"))
    {
      if (s.length() > 0) r.add(s);
    }
    return r.toArray(new String[r.size()]);
  }

  public String getName()
  {
    String[] n = getNames();
    return n.length == 0 ? "" : n[n.length - 1];
  }

  public FilePath getParent()
  {
    int slash = body.lastIndexOf('/');
    if (slash < 0) return null;
    return new FilePath(body.substring(0, slash));
  }

  public FilePath merge(String name)
  {
    return new FilePath(body.endsWith("/") ? body + name : body + "/" + name);
  }

  public String toString()
  {
    return "file:" + body;
  }

  public boolean equals(Object o)
  {
    return o instanceof FilePath && ((FilePath)o).body.equals(body);
  }

  public int hashCode()
  {
    return body.hashCode();
  }

  private final String body;
}
