package com.tridium.aaphp;

import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.job.BAaPhpLearnStarPointsJob;
import com.tridium.aaphp.point.BAaPhpPointDeviceExt;
import com.tridium.aaphp.point.BAaPhpStarPointDeviceExt;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpStarDevice is the implementation class representing a Star style AaPHP device.
 */
public class BAaPhpStarDevice extends BAaPhpDevice {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "address"

  /**
   * Slot for the {@code address} property.
   * This is the (serial) address of the device.
   * @see com.tridium.aaphp.BAaPhpStarDevice#getAddress
   * @see com.tridium.aaphp.BAaPhpStarDevice#setAddress
   */
  public static final Property address = newProperty(0, 0, BFacets.makeInt(null, 0, 31, 10));
  
  /**
   * Get the {@code address} property.
   * This is the (serial) address of the device.
   * @see com.tridium.aaphp.BAaPhpStarDevice#address
   */
  public int getAddress() { return getInt(address); }
  
  /**
   * Set the {@code address} property.
   * This is the (serial) address of the device.
   * @see com.tridium.aaphp.BAaPhpStarDevice#address
   */
  public void setAddress(int v) { setInt(address, v, null); }

  //endregion Property "address"

  //region Property "points"

  /**
   * Slot for the {@code points} property.
   * Extension for managing points.
   * @see com.tridium.aaphp.BAaPhpStarDevice#getPoints
   * @see com.tridium.aaphp.BAaPhpStarDevice#setPoints
   */
  public static final Property points = newProperty(0, new BAaPhpStarPointDeviceExt(), null);
  
  /**
   * Get the {@code points} property.
   * Extension for managing points.
   * @see com.tridium.aaphp.BAaPhpStarDevice#points
   */
  public BAaPhpPointDeviceExt getPoints() { return (BAaPhpPointDeviceExt)get(points); }
  
  /**
   * Set the {@code points} property.
   * Extension for managing points.
   * @see com.tridium.aaphp.BAaPhpStarDevice#points
   */
  public void setPoints(BAaPhpPointDeviceExt v) { set(points, v, null); }

  //endregion Property "points"

  //region Property "lastExhaustiveLearn"

  /**
   * Slot for the {@code lastExhaustiveLearn} property.
   * The most recent settings used with the submitStarBruteDiscoveryJob action.
   * @see com.tridium.aaphp.BAaPhpStarDevice#getLastExhaustiveLearn
   * @see com.tridium.aaphp.BAaPhpStarDevice#setLastExhaustiveLearn
   */
  public static final Property lastExhaustiveLearn = newProperty(Flags.HIDDEN | Flags.EXECUTE_ON_CHANGE | Flags.NO_RUN, new BAaPhpLearnStarPointsParam(), null);
  
  /**
   * Get the {@code lastExhaustiveLearn} property.
   * The most recent settings used with the submitStarBruteDiscoveryJob action.
   * @see com.tridium.aaphp.BAaPhpStarDevice#lastExhaustiveLearn
   */
  public BAaPhpLearnStarPointsParam getLastExhaustiveLearn() { return (BAaPhpLearnStarPointsParam)get(lastExhaustiveLearn); }
  
  /**
   * Set the {@code lastExhaustiveLearn} property.
   * The most recent settings used with the submitStarBruteDiscoveryJob action.
   * @see com.tridium.aaphp.BAaPhpStarDevice#lastExhaustiveLearn
   */
  public void setLastExhaustiveLearn(BAaPhpLearnStarPointsParam v) { set(lastExhaustiveLearn, v, null); }

  //endregion Property "lastExhaustiveLearn"

  //region Property "lastDiscoverySaveOrd"

  /**
   * Slot for the {@code lastDiscoverySaveOrd} property.
   * Opaque ord for internal use.
   * @see com.tridium.aaphp.BAaPhpStarDevice#getLastDiscoverySaveOrd
   * @see com.tridium.aaphp.BAaPhpStarDevice#setLastDiscoverySaveOrd
   */
  public static final Property lastDiscoverySaveOrd = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.EXECUTE_ON_CHANGE | Flags.NO_RUN, BOrd.NULL, null);
  
  /**
   * Get the {@code lastDiscoverySaveOrd} property.
   * Opaque ord for internal use.
   * @see com.tridium.aaphp.BAaPhpStarDevice#lastDiscoverySaveOrd
   */
  public BOrd getLastDiscoverySaveOrd() { return (BOrd)get(lastDiscoverySaveOrd); }
  
  /**
   * Set the {@code lastDiscoverySaveOrd} property.
   * Opaque ord for internal use.
   * @see com.tridium.aaphp.BAaPhpStarDevice#lastDiscoverySaveOrd
   */
  public void setLastDiscoverySaveOrd(BOrd v) { set(lastDiscoverySaveOrd, v, null); }

  //endregion Property "lastDiscoverySaveOrd"

  //region Action "submitStarBruteDiscoveryJob"

  /**
   * Slot for the {@code submitStarBruteDiscoveryJob} action.
   * Action to discover points on this STAR by attempting to read every possible point address.
   * @see com.tridium.aaphp.BAaPhpStarDevice#submitStarBruteDiscoveryJob(BAaPhpLearnStarPointsParam parameter)
   */
  public static final Action submitStarBruteDiscoveryJob = newAction(Flags.HIDDEN, new BAaPhpLearnStarPointsParam(), null);
  
  /**
   * Invoke the {@code submitStarBruteDiscoveryJob} action.
   * Action to discover points on this STAR by attempting to read every possible point address.
   * @see com.tridium.aaphp.BAaPhpStarDevice#submitStarBruteDiscoveryJob
   */
  public BOrd submitStarBruteDiscoveryJob(BAaPhpLearnStarPointsParam parameter) { return (BOrd)invoke(submitStarBruteDiscoveryJob, parameter, null); }

  //endregion Action "submitStarBruteDiscoveryJob"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Redeclares address with range 0 to 31, the range translateAddress maps. It also makes the
   * points default a Star points extension instead of the base one.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpStarDevice.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /** Handle the submitStarBruteDiscoveryJob action */
  public BOrd doSubmitStarBruteDiscoveryJob(BAaPhpLearnStarPointsParam param)
  {
    // The job receives this device and the parameter as given. Trying every point address can make
    // it long-running. lastExhaustiveLearn is not updated here.
    return new BAaPhpLearnStarPointsJob(this, param).submit(null);
  }
}
