package com.tridium.aaphp;

import com.tridium.aaphp.comm.AaPhpComm;
import com.tridium.aaphp.comm.AaPhpCommReceiver;
import com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter;
import com.tridium.aaphp.datatypes.BAaPhpRecvFileParam;
import com.tridium.aaphp.datatypes.BAaPhpSendFileParam;
import com.tridium.aaphp.job.BAaPhpLearnDevicesJob;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.serial.BSerialNetwork;

import javax.baja.license.Feature;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhp Network is the container for associated BAaPhp Device folders and devices.
 */
public abstract class BAaPhpNetwork extends BSerialNetwork

{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "lastLearnParam"

  /**
   * Slot for the {@code lastLearnParam} property.
   * The last settings used with the learn devices action
   * @see com.tridium.aaphp.BAaPhpNetwork#getLastLearnParam
   * @see com.tridium.aaphp.BAaPhpNetwork#setLastLearnParam
   */
  public static final Property lastLearnParam = newProperty(Flags.HIDDEN | Flags.NO_RUN, new BAaPhpLearnDevicesParameter(), null);
  
  /**
   * Get the {@code lastLearnParam} property.
   * The last settings used with the learn devices action
   * @see com.tridium.aaphp.BAaPhpNetwork#lastLearnParam
   */
  public BAaPhpLearnDevicesParameter getLastLearnParam() { return (BAaPhpLearnDevicesParameter)get(lastLearnParam); }
  
  /**
   * Set the {@code lastLearnParam} property.
   * The last settings used with the learn devices action
   * @see com.tridium.aaphp.BAaPhpNetwork#lastLearnParam
   */
  public void setLastLearnParam(BAaPhpLearnDevicesParameter v) { set(lastLearnParam, v, null); }

  //endregion Property "lastLearnParam"

  //region Property "lastSendFileParam"

  /**
   * Slot for the {@code lastSendFileParam} property.
   * The last settings used to send a file
   * @see com.tridium.aaphp.BAaPhpNetwork#getLastSendFileParam
   * @see com.tridium.aaphp.BAaPhpNetwork#setLastSendFileParam
   */
  public static final Property lastSendFileParam = newProperty(Flags.HIDDEN | Flags.NO_RUN, new BAaPhpSendFileParam(), null);
  
  /**
   * Get the {@code lastSendFileParam} property.
   * The last settings used to send a file
   * @see com.tridium.aaphp.BAaPhpNetwork#lastSendFileParam
   */
  public BAaPhpSendFileParam getLastSendFileParam() { return (BAaPhpSendFileParam)get(lastSendFileParam); }
  
  /**
   * Set the {@code lastSendFileParam} property.
   * The last settings used to send a file
   * @see com.tridium.aaphp.BAaPhpNetwork#lastSendFileParam
   */
  public void setLastSendFileParam(BAaPhpSendFileParam v) { set(lastSendFileParam, v, null); }

  //endregion Property "lastSendFileParam"

  //region Property "lastRecvFileParam"

  /**
   * Slot for the {@code lastRecvFileParam} property.
   * The last settings used to receive a file
   * @see com.tridium.aaphp.BAaPhpNetwork#getLastRecvFileParam
   * @see com.tridium.aaphp.BAaPhpNetwork#setLastRecvFileParam
   */
  public static final Property lastRecvFileParam = newProperty(Flags.HIDDEN | Flags.NO_RUN, new BAaPhpRecvFileParam(), null);
  
  /**
   * Get the {@code lastRecvFileParam} property.
   * The last settings used to receive a file
   * @see com.tridium.aaphp.BAaPhpNetwork#lastRecvFileParam
   */
  public BAaPhpRecvFileParam getLastRecvFileParam() { return (BAaPhpRecvFileParam)get(lastRecvFileParam); }
  
  /**
   * Set the {@code lastRecvFileParam} property.
   * The last settings used to receive a file
   * @see com.tridium.aaphp.BAaPhpNetwork#lastRecvFileParam
   */
  public void setLastRecvFileParam(BAaPhpRecvFileParam v) { set(lastRecvFileParam, v, null); }

  //endregion Property "lastRecvFileParam"

  //region Property "lastTerminalCommandsFileOrd"

  /**
   * Slot for the {@code lastTerminalCommandsFileOrd} property.
   * The last file of terminal commands used to gather setup info from a device.
   * @see com.tridium.aaphp.BAaPhpNetwork#getLastTerminalCommandsFileOrd
   * @see com.tridium.aaphp.BAaPhpNetwork#setLastTerminalCommandsFileOrd
   */
  public static final Property lastTerminalCommandsFileOrd = newProperty(Flags.HIDDEN | Flags.NO_RUN, BOrd.make("local:|file:!/GatherSetupInfoScript.xml"), BFacets.make("allowLocalAccess", BBoolean.TRUE));
  
  /**
   * Get the {@code lastTerminalCommandsFileOrd} property.
   * The last file of terminal commands used to gather setup info from a device.
   * @see com.tridium.aaphp.BAaPhpNetwork#lastTerminalCommandsFileOrd
   */
  public BOrd getLastTerminalCommandsFileOrd() { return (BOrd)get(lastTerminalCommandsFileOrd); }
  
  /**
   * Set the {@code lastTerminalCommandsFileOrd} property.
   * The last file of terminal commands used to gather setup info from a device.
   * @see com.tridium.aaphp.BAaPhpNetwork#lastTerminalCommandsFileOrd
   */
  public void setLastTerminalCommandsFileOrd(BOrd v) { set(lastTerminalCommandsFileOrd, v, null); }

  //endregion Property "lastTerminalCommandsFileOrd"

  //region Action "submitDeviceDiscoveryJob"

  /**
   * Slot for the {@code submitDeviceDiscoveryJob} action.
   * Action to discover AaPhp devices on the connected bus
   * @see com.tridium.aaphp.BAaPhpNetwork#submitDeviceDiscoveryJob(BAaPhpLearnDevicesParameter parameter)
   */
  public static final Action submitDeviceDiscoveryJob = newAction(Flags.HIDDEN, new BAaPhpLearnDevicesParameter(), null);
  
  /**
   * Invoke the {@code submitDeviceDiscoveryJob} action.
   * Action to discover AaPhp devices on the connected bus
   * @see com.tridium.aaphp.BAaPhpNetwork#submitDeviceDiscoveryJob
   */
  public BOrd submitDeviceDiscoveryJob(BAaPhpLearnDevicesParameter parameter) { return (BOrd)invoke(submitDeviceDiscoveryJob, parameter, null); }

  //endregion Action "submitDeviceDiscoveryJob"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpNetwork.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
  // Property convenience  methods
  ////////////////////////////////////////////////////////////////

  /**
   * Get the licenseFeature.
   */
  public final Feature getLicenseFeature()
  {
    // The license feature is looked up by vendor and feature name on every call. Nothing is
    // cached.
    return Sys.getLicenseManager().getFeature("tridium", "aaphp");
  }

  /** Get the type for BAaPhpDevice sub-classes */
  public Type getDeviceType()
  {
    // This base type is abstract. Concrete networks override it so new devices get a concrete
    // class, as BAaPhpStarNetwork does.
    return BAaPhpDevice.TYPE;
  }

  /** Get the type for BAaPhpDeviceFolder sub-classes */
  public Type getDeviceFolderType()
  {
    // Overridden alongside getDeviceType so folders and devices under one network stay of matching
    // kinds.
    return BAaPhpDeviceFolder.TYPE;
  }

  /**
   * Called when this network is started.
   */
  public void started()
    throws Exception
  {
    super.started();
  }

  /**
   * Called when this network is stopped.
   */
  public void stopped()
    throws Exception
  {
    super.stopped();
  }

  public void changed(Property p, Context cx)
  {
    // The base handling runs for every property change, whether or not the network is running.
    super.changed(p, cx);
    if (!isRunning()) return;
  }

  ////////////////////////////////////////////////////////////////
  // Network/Device management
  ////////////////////////////////////////////////////////////////

  protected Comm makeComm()
  {
    // Each call builds a new comm with its own receiver. Messages sent with sendSync pass through
    // this pair.
    return new AaPhpComm(this, new AaPhpCommReceiver());
  }
  
  /**
   * Translate a device address into the value used for it in AaPhp messages;
   * e.g. the Star network returns 48 for 0, the ASCII '0'.
   * @param address  The device address
   *
   * @return The value used for the address in AaPhp messages.
   */
  public abstract int translateAddress(int address);

  /** Handle the submitDeviceDiscoveryJob action */
  public BOrd doSubmitDeviceDiscoveryJob(final BAaPhpLearnDevicesParameter param)
  {
    // The parameter goes straight to the job. lastLearnParam is not updated here.
    return new BAaPhpLearnDevicesJob(this, param).submit(null);
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  /**
   * Default constructor
   */
  public BAaPhpNetwork()
  {
    // These are starting values for a new network: a 2 second response timeout, 2 retries and port
    // COM1.
    setResponseTimeout(BRelTime.makeSeconds(2));
    setRetryCount(2);
    getSerialPortConfig().setPortName("COM1");
    // Only the network-level ping action is hidden. Devices are still pinged through doPing.
    setFlags(ping, Flags.HIDDEN);
    // Upload and download are hidden on the network too, matching the device constructor.
    setFlags(upload, Flags.HIDDEN);
    setFlags(download, Flags.HIDDEN);
  }
}
