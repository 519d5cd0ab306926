// Stand-in for the Niagara framework (javax.baja.naming.BasicQuery): written from what the aaphp module calls, not Tridium's code.
package javax.baja.naming;

/**
 * A query of any scheme, kept as text.
 */
public class BasicQuery
  implements OrdQuery
{
  public BasicQuery(String scheme, String body)
  {
    this.scheme = scheme;
    this.body = body;
  }

  public String getScheme() { return scheme; }
  public String getBody() { return body; }

  public String toString()
  {
    return scheme + ":" + body;
  }

  private final String scheme;
  private final String body;
}
