// Stand-in for the Niagara framework (javax.baja.xml.XWriter): written from what the aaphp module calls, not Tridium's code.
package javax.baja.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Writes XML text (UTF-8 on streams).
 */
public class XWriter
{
  public XWriter(OutputStream out)
  {
    this(new OutputStreamWriter(out, java.nio.charset.Charset.forName("UTF-8")));
  }

  public XWriter(Writer out)
  {
    this.out = new PrintWriter(out);
  }

  public XWriter w(String s)
  {
    out.write(s);
    return this;
  }

  public XWriter w(char c)
  {
    out.write(c);
    return this;
  }

  public XWriter nl()
  {
    out.write('\n');
    return this;
  }

  public XWriter indent(int depth)
  {
    for (int i = 0; i < depth; ++i) out.write("  ");
    return this;
  }

  /** Write ' name="value"' with the value escaped. */
  public XWriter attr(String name, String value)
  {
    out.write(' ');
    out.write(name);
    out.write("=\"");
    out.write(escape(value));
    out.write('"');
    return this;
  }

  public XWriter prolog()
  {
    out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    return this;
  }

  /** Escape &, <, >, " and ' and control characters. */
  public static String escape(String s)
  {
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#x27;"); break;
        default:
          if (c < 0x20 && c != '\n' && c != '\t' && c != '\r') sb.append("&#x").append(Integer.toHexString(c)).append(';');
          else sb.append(c);
      }
    }
    return sb.toString();
  }

  public void flush()
  {
    out.flush();
  }

  public void close()
  {
    out.close();
  }

  private final PrintWriter out;
}
