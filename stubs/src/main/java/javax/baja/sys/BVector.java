// Stand-in for the Niagara framework (javax.baja.sys.BVector): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A struct that holds an ordered list of dynamic properties.
 */
public class BVector
  extends BStruct
{
  public BVector()
  {
  }

  String getDefaultChildName()
  {
    return "e";
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVector.class);
}
