// Stand-in for the Niagara framework (javax.baja.io.BogEncoder): written from what the aaphp module calls, not Tridium's code.
package javax.baja.io;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.xml.XWriter;

/**
 * Writes a value tree as plain XML:
 *   bajaObjectGraph / p elements with n (name), t (type), h (component handle),
 *   f (flags, when not the default), x (facets of dynamic slots) and v (simple value).
 * Frozen properties are written when their value or flags differ from the
 * default; dynamic ones always. Never zipped.
 */
public class BogEncoder
{
  public BogEncoder(OutputStream out)
  {
    this.out = new XWriter(out);
  }

  /** Zipping is not supported: the output is always plain XML. */
  public void setZipped(boolean zipped)
  {
  }

  public void setEncodeComments(boolean b)
  {
    comments = b;
  }

  public void encodeDocument(BValue value)
    throws IOException
  {
    out.prolog();
    out.w("<bajaObjectGraph version=\"1.0\">").nl();
    if (comments) out.w("<!-- plain bog written by the stand-in BogEncoder -->").nl();
    encode(null, value, null, 1);
    out.w("</bajaObjectGraph>").nl();
  }

  private void encode(String name, BValue value, String extra, int depth)
    throws IOException
  {
    out.indent(depth).w("<p");
    if (name != null) out.attr("n", name);
    out.attr("t", value.getType().toString());
    if (value instanceof BComponent) out.attr("h", String.valueOf(((BComponent)value).getHandle()));
    if (extra != null) out.w(extra);
    if (value instanceof BSimple)
    {
      out.attr("v", encodeSimple((BSimple)value));
      out.w("/>").nl();
      return;
    }
    BComplex c = (BComplex)value;
    Property[] ps = c.getPropertiesArray();
    StringBuilder kids = new StringBuilder();
    boolean any = false;
    for (int i = 0; i < ps.length; ++i)
    {
      Property p = ps[i];
      BValue v = c.get(p);
      int f = c.getFlags(p);
      StringBuilder x = new StringBuilder();
      if (p.isFrozen())
      {
        if (f == p.getDefaultFlags() && v.equivalent(p.getDefaultValue())) continue;
        if (f != p.getDefaultFlags()) x.append(" f=\"").append(Flags.encodeToString(f)).append('"');
      }
      else
      {
        if (f != 0) x.append(" f=\"").append(Flags.encodeToString(f)).append('"');
        BFacets fa = c.getSlotFacets(p);
        if (fa != null && !fa.isNull()) x.append(" x=\"").append(XWriter.escape(fa.encodeToString())).append('"');
      }
      if (!any)
      {
        out.w(">").nl();
        any = true;
      }
      encode(p.getName(), v, x.length() == 0 ? null : x.toString(), depth + 1);
    }
    if (!any)
    {
      out.w("/>").nl();
      return;
    }
    out.indent(depth).w("</p>").nl();
  }

  private static String encodeSimple(BSimple s)
  {
    try
    {
      return s.encodeToString();
    }
    catch (IOException e)
    {
      return s.toString(null);
    }
  }

  public void flush()
  {
    out.flush();
  }

  public void close()
  {
    out.close();
  }

  private final XWriter out;
  private boolean comments = true;
}
