// Stand-in for the Niagara framework (javax.baja.xml.XParser): written from what the aaphp module calls, not Tridium's code.
package javax.baja.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML (with the JDK's SAX parser) into an XElem tree. Text of an
 * element with child elements is kept only when not all whitespace.
 * Bad XML is an XException with its line.
 */
public class XParser
{
  public static XParser make(String text)
  {
    return new XParser(new InputSource(new StringReader(text)));
  }

  public static XParser make(InputStream in)
  {
    return new XParser(new InputSource(in));
  }

  private XParser(InputSource src)
  {
    this.src = src;
  }

  /** The root element. */
  public XElem parse()
    throws XException
  {
    final List<XElem> stack = new ArrayList<XElem>();
    final XElem[] root = new XElem[1];
    final StringBuilder text = new StringBuilder();
    DefaultHandler h = new DefaultHandler()
    {
      Locator loc;

      public void setDocumentLocator(Locator l)
      {
        loc = l;
      }

      private void flushText()
      {
        if (text.length() == 0 || stack.isEmpty()) return;
        stack.get(stack.size() - 1).addContent(new XText(text.toString()));
        text.setLength(0);
      }

      public void startElement(String uri, String localName, String qName, Attributes atts)
      {
        flushText();
        XElem e = new XElem(qName);
        if (loc != null) e.setLine(loc.getLineNumber());
        for (int i = 0; i < atts.getLength(); ++i) e.addAttr(atts.getQName(i), atts.getValue(i));
        if (stack.isEmpty()) root[0] = e;
        else stack.get(stack.size() - 1).addContent(e);
        stack.add(e);
      }

      public void endElement(String uri, String localName, String qName)
      {
        flushText();
        XElem e = stack.remove(stack.size() - 1);
        if (e.elems().length > 0)
        {
          XContent[] cs = e.content();
          for (int i = 0; i < cs.length; ++i)
          {
            if (cs[i] instanceof XText && ((XText)cs[i]).string().trim().length() == 0) e.removeContent(cs[i]);
          }
        }
      }

      public void characters(char[] ch, int start, int length)
      {
        text.append(ch, start, length);
      }

      public void ignorableWhitespace(char[] ch, int start, int length)
      {
        text.append(ch, start, length);
      }
    };
    try
    {
      SAXParserFactory f = SAXParserFactory.newInstance();
      f.setNamespaceAware(false);
      f.setValidating(false);
      SAXParser p = f.newSAXParser();
      p.parse(src, h);
    }
    catch (SAXParseException e)
    {
      throw new XException(e.getMessage(), e.getLineNumber(), e);
    }
    catch (IOException e)
    {
      throw new XException(e.toString(), 0, e);
    }
    catch (Exception e)
    {
      throw new XException(e.toString(), 0, e);
    }
    if (root[0] == null) throw new XException("No root element");
    return root[0];
  }

  private final InputSource src;
}
