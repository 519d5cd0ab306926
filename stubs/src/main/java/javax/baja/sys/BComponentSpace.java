// Stand-in for the Niagara framework (javax.baja.sys.BComponentSpace), for the Workbench views: written from
// what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * The space of components: here the views and the station share one
 * process, so there is one space and it is always in sync.
 */
public class BComponentSpace
  extends BObject
{
  public static final BComponentSpace INSTANCE = new BComponentSpace();

  /** Bring a client's copy of the space up to date (nothing to do: there is no copy). */
  public void sync()
    throws Exception
  {
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentSpace.class);
}
