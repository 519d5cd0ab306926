// Stand-in for the Niagara framework (javax.baja.xml.XText): written from what the aaphp module calls, not Tridium's code.
package javax.baja.xml;

/**
 * Character data.
 */
public class XText
  extends XContent
{
  public XText(String text)
  {
    this.text = text;
  }

  public String string()
  {
    return text;
  }

  public void write(XWriter out)
  {
    out.w(XWriter.escape(text));
  }

  public String toString()
  {
    return text;
  }

  String text;
}
