// Stand-in for the Niagara framework (javax.baja.sys.BIString): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

public interface BIString
  extends BInterface
{
  String getString();

  Type TYPE = Sys.loadType(BIString.class);
}
