// Stand-in for the Niagara framework (javax.baja.sys.BStation): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.File;

import javax.baja.util.BServiceContainer;

/**
 * The root component of the station in this process.
 *
 *   BStation station = new BStation("demo");
 *   Sys.setStationHome(new File("home"));            // files of "file:!/..." ords
 *   station.getServices().add("JobService", new BJobService());
 *   station.add("Drivers", new BDriverContainer());
 *   station.startStation();                           // Sys.getStation() == station; started() down the tree
 *   ...
 *   station.stopStation();
 */
public class BStation
  extends BComponent
{
  public static final Property stationName = newProperty(Flags.READONLY, "station", null);
  public String getStationName() { return getString(stationName); }
  public void setStationName(String v) { setString(stationName, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);

  public BStation()
  {
  }

  public BStation(String name)
  {
    setStationName(name);
  }

  /** The "Services" container (added if missing). */
  public BServiceContainer getServices()
  {
    BValue v = get("Services");
    if (v instanceof BServiceContainer) return (BServiceContainer)v;
    BServiceContainer c = new BServiceContainer();
    add("Services", c);
    return c;
  }

  /** Make this the station of the process and start it. */
  public void startStation()
  {
    Sys.setStation(this);
    startTree();
    steadyState();
  }

  /** Make this the station of the process with the given home folder, and start it. */
  public void startStation(File home)
  {
    Sys.setStationHome(home);
    startStation();
  }

  /** Stop the tree; the process has no station afterwards. */
  public void stopStation()
  {
    stopTree();
    if (Sys.getStation() == this) Sys.setStation(null);
  }

  public String toString(Context cx)
  {
    return getStationName();
  }
}
