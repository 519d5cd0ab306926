// Stand-in for the Niagara framework (javax.baja.sys.BINumeric): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public interface BINumeric
  extends BInterface
{
  double getNumeric();

  Type TYPE = Sys.loadType(BINumeric.class);
}
