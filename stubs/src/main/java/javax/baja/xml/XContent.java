// Stand-in for the Niagara framework (javax.baja.xml.XContent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.xml;

/**
 * A node inside an element: an XElem or an XText.
 */
public abstract class XContent
{
  public abstract void write(XWriter out);

  XElem parent;
}
