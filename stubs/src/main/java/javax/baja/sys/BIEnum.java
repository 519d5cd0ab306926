// Stand-in for the Niagara framework (javax.baja.sys.BIEnum): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public interface BIEnum
  extends BInterface
{
  BEnum getEnum();

  Type TYPE = Sys.loadType(BIEnum.class);
}
