// Stand-in for the Niagara framework (javax.baja.xml.XElem): written from what the aaphp module calls, not Tridium's code.
package javax.baja.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * An XML element: name, attributes in order, content (elements and text)
 * and the line it started on.
 */
public class XElem
  extends XContent
{
  public XElem(String name)
  {
    this.name = name;
  }

  public String name()
  {
    return name;
  }

  public int line()
  {
    return line;
  }

  public void setLine(int line)
  {
    this.line = line;
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  /** The attribute's value; missing is an XException. */
  public String get(String attr)
  {
    int i = attrNames.indexOf(attr);
    if (i < 0) throw new XException("Missing attribute \"" + attr + "\" of <" + name + ">", line);
    return attrValues.get(i);
  }

  public String get(String attr, String def)
  {
    int i = attrNames.indexOf(attr);
    return i < 0 ? def : attrValues.get(i);
  }

  /** The attribute as an int, def when missing; not a number is an XException. */
  public int geti(String attr, int def)
  {
    String v = get(attr, null);
    if (v == null) return def;
    try
    {
      return Integer.parseInt(v.trim());
    }
    catch (NumberFormatException e)
    {
      throw new XException("Attribute \"" + attr + "\" of <" + name + "> is not an integer: " + v, line);
    }
  }

  public boolean getb(String attr, boolean def)
  {
    String v = get(attr, null);
    if (v == null) return def;
    if (v.trim().equalsIgnoreCase("true")) return true;
    if (v.trim().equalsIgnoreCase("false")) return false;
    throw new XException("Attribute \"" + attr + "\" of <" + name + "> is not a boolean: " + v, line);
  }

  public XElem addAttr(String attr, String value)
  {
    attrNames.add(attr);
    attrValues.add(value);
    return this;
  }

  public XElem removeAttr(String attr)
  {
    int i = attrNames.indexOf(attr);
    if (i >= 0)
    {
      attrNames.remove(i);
      attrValues.remove(i);
    }
    return this;
  }

////////////////////////////////////////////////////////////////
// Content
////////////////////////////////////////////////////////////////

  public XContent[] content()
  {
    return content.toArray(new XContent[content.size()]);
  }

  public XElem addContent(XContent c)
  {
    if (c.parent != null) throw new IllegalStateException("Already has a parent");
    c.parent = this;
    content.add(c);
    return this;
  }

  public void removeContent(XContent c)
  {
    if (content.remove(c)) c.parent = null;
  }

  /** The child elements. */
  public XElem[] elems()
  {
    List<XElem> r = new ArrayList<XElem>();
    for (XContent c : content) if (c instanceof XElem) r.add((XElem)c);
    return r.toArray(new XElem[r.size()]);
  }

  /** The text content (all text children joined; "" for none). */
  public String string()
  {
    StringBuilder sb = new StringBuilder();
    for (XContent c : content) if (c instanceof XText) sb.append(((XText)c).text);
    return sb.toString();
  }

////////////////////////////////////////////////////////////////
// Write
////////////////////////////////////////////////////////////////

  /** Write this element with its content, indented by depth. */
  public void write(XWriter out)
  {
    write(out, 0);
  }

  public void write(XWriter out, int depth)
  {
    out.indent(depth).w('<').w(name);
    for (int i = 0; i < attrNames.size(); ++i) out.attr(attrNames.get(i), attrValues.get(i));
    if (content.isEmpty())
    {
      out.w("/>").nl();
      return;
    }
    boolean elemsOnly = true;
    for (XContent c : content) if (c instanceof XText) elemsOnly = false;
    out.w('>');
    if (elemsOnly)
    {
      out.nl();
      for (XContent c : content) ((XElem)c).write(out, depth + 1);
      out.indent(depth);
    }
    else
    {
      for (XContent c : content)
      {
        if (c instanceof XElem) ((XElem)c).writeInline(out);
        else c.write(out);
      }
    }
    out.w("</").w(name).w('>').nl();
  }

  private void writeInline(XWriter out)
  {
    out.w('<').w(name);
    for (int i = 0; i < attrNames.size(); ++i) out.attr(attrNames.get(i), attrValues.get(i));
    if (content.isEmpty())
    {
      out.w("/>");
      return;
    }
    out.w('>');
    for (XContent c : content)
    {
      if (c instanceof XElem) ((XElem)c).writeInline(out);
      else c.write(out);
    }
    out.w("</").w(name).w('>');
  }

  public String toString()
  {
    java.io.StringWriter sw = new java.io.StringWriter();
    XWriter w = new XWriter(sw);
    write(w);
    w.flush();
    return sw.toString();
  }

  private final String name;
  private int line;
  private final List<String> attrNames = new ArrayList<String>();
  private final List<String> attrValues = new ArrayList<String>();
  private final List<XContent> content = new ArrayList<XContent>();
}
