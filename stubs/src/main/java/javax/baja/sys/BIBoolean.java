// Stand-in for the Niagara framework (javax.baja.sys.BIBoolean): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public interface BIBoolean
  extends BInterface
{
  boolean getBoolean();

  Type TYPE = Sys.loadType(BIBoolean.class);
}
