// Stand-in for the Niagara framework (javax.baja.sys.BInterface): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * Base of the BI* interfaces.
 */
public interface BInterface
{
  Type getType();

  Type TYPE = Sys.loadType(BInterface.class);
}
