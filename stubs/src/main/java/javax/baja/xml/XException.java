// Stand-in for the Niagara framework (javax.baja.xml.XException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.xml;

import javax.baja.sys.BajaRuntimeException;

/**
 * Bad XML, or a missing or bad attribute.
 */
public class XException
  extends BajaRuntimeException
{
  public XException(String msg)
  {
    this(msg, 0, null);
  }

  public XException(String msg, int line)
  {
    this(msg, line, null);
  }

  public XException(String msg, int line, Throwable cause)
  {
    super(line > 0 ? msg + " [line " + line + "]" : msg, cause);
    this.line = line;
  }

  public int line()
  {
    return line;
  }

  private final int line;
}
