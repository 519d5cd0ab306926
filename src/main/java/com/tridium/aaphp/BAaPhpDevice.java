package com.tridium.aaphp;

import com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam;
import com.tridium.aaphp.datatypes.BAaPhpRecvFileJobParam;
import com.tridium.aaphp.datatypes.BAaPhpSendFileJobParam;
import com.tridium.aaphp.job.BAaPhpGatherSetupInfoJob;
import com.tridium.aaphp.job.BAaPhpReadFileJob;
import com.tridium.aaphp.job.BAaPhpVirtualTerminalJob;
import com.tridium.aaphp.job.BAaPhpWriteFileJob;
import com.tridium.aaphp.messages.AaPhpSayHelloRequest;
import com.tridium.aaphp.messages.AaPhpSayHelloResponse;
import com.tridium.aaphp.messages.AaPhpTimeSyncRequest;
import com.tridium.aaphp.point.BAaPhpPointDeviceExt;
import com.tridium.aaphp.util.AaPhpFileSupport;
import com.tridium.aaphp.util.BAaPhpNativeEventsProcessor;
import com.tridium.basicdriver.BBasicDevice;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BAaPhpDevice is the base class for AaPHP devices.  Implementation classes must specify the point device extension type.
 */
public abstract class BAaPhpDevice extends BBasicDevice {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "address"

  /**
   * Slot for the {@code address} property.
   * This is the (serial) address of the device.
   * @see com.tridium.aaphp.BAaPhpDevice#getAddress
   * @see com.tridium.aaphp.BAaPhpDevice#setAddress
   */
  public static final Property address = newProperty(0, 0, BFacets.makeInt(null, 0, 255, 16));
  
  /**
   * Get the {@code address} property.
   * This is the (serial) address of the device.
   * @see com.tridium.aaphp.BAaPhpDevice#address
   */
  public int getAddress() { return getInt(address); }
  
  /**
   * Set the {@code address} property.
   * This is the (serial) address of the device.
   * @see com.tridium.aaphp.BAaPhpDevice#address
   */
  public void setAddress(int v) { setInt(address, v, null); }

  //endregion Property "address"

  //region Property "points"

  /**
   * Slot for the {@code points} property.
   * Extension for managing points.
   * @see com.tridium.aaphp.BAaPhpDevice#getPoints
   * @see com.tridium.aaphp.BAaPhpDevice#setPoints
   */
  public static final Property points = newProperty(0, new BAaPhpPointDeviceExt(), null);
  
  /**
   * Get the {@code points} property.
   * Extension for managing points.
   * @see com.tridium.aaphp.BAaPhpDevice#points
   */
  public BAaPhpPointDeviceExt getPoints() { return (BAaPhpPointDeviceExt)get(points); }
  
  /**
   * Set the {@code points} property.
   * Extension for managing points.
   * @see com.tridium.aaphp.BAaPhpDevice#points
   */
  public void setPoints(BAaPhpPointDeviceExt v) { set(points, v, null); }

  //endregion Property "points"

  //region Property "aaPhpAlarmInfo"

  /**
   * Slot for the {@code aaPhpAlarmInfo} property.
   * Used to display net alarms
   * @see com.tridium.aaphp.BAaPhpDevice#getAaPhpAlarmInfo
   * @see com.tridium.aaphp.BAaPhpDevice#setAaPhpAlarmInfo
   */
  public static final Property aaPhpAlarmInfo = newProperty(0, new BAaPhpNativeEventsProcessor(), null);
  
  /**
   * Get the {@code aaPhpAlarmInfo} property.
   * Used to display net alarms
   * @see com.tridium.aaphp.BAaPhpDevice#aaPhpAlarmInfo
   */
  public BAaPhpNativeEventsProcessor getAaPhpAlarmInfo() { return (BAaPhpNativeEventsProcessor)get(aaPhpAlarmInfo); }
  
  /**
   * Set the {@code aaPhpAlarmInfo} property.
   * Used to display net alarms
   * @see com.tridium.aaphp.BAaPhpDevice#aaPhpAlarmInfo
   */
  public void setAaPhpAlarmInfo(BAaPhpNativeEventsProcessor v) { set(aaPhpAlarmInfo, v, null); }

  //endregion Property "aaPhpAlarmInfo"

  //region Property "terminalModeInterMessageDelay"

  /**
   * Slot for the {@code terminalModeInterMessageDelay} property.
   * Amount of time to wait after receiving a response from an AaPHP device before accepting the next user defined command
   * @see com.tridium.aaphp.BAaPhpDevice#getTerminalModeInterMessageDelay
   * @see com.tridium.aaphp.BAaPhpDevice#setTerminalModeInterMessageDelay
   */
  public static final Property terminalModeInterMessageDelay = newProperty(0, BRelTime.make(200L), BFacets.make("showMilliseconds", BBoolean.TRUE));
  
  /**
   * Get the {@code terminalModeInterMessageDelay} property.
   * Amount of time to wait after receiving a response from an AaPHP device before accepting the next user defined command
   * @see com.tridium.aaphp.BAaPhpDevice#terminalModeInterMessageDelay
   */
  public BRelTime getTerminalModeInterMessageDelay() { return (BRelTime)get(terminalModeInterMessageDelay); }
  
  /**
   * Set the {@code terminalModeInterMessageDelay} property.
   * Amount of time to wait after receiving a response from an AaPHP device before accepting the next user defined command
   * @see com.tridium.aaphp.BAaPhpDevice#terminalModeInterMessageDelay
   */
  public void setTerminalModeInterMessageDelay(BRelTime v) { set(terminalModeInterMessageDelay, v, null); }

  //endregion Property "terminalModeInterMessageDelay"

  //region Property "allowTimeSync"

  /**
   * Slot for the {@code allowTimeSync} property.
   * Whether or not a baja device will synchronize its time with its AaPHP device.
   * @see com.tridium.aaphp.BAaPhpDevice#getAllowTimeSync
   * @see com.tridium.aaphp.BAaPhpDevice#setAllowTimeSync
   */
  public static final Property allowTimeSync = newProperty(0, true, null);
  
  /**
   * Get the {@code allowTimeSync} property.
   * Whether or not a baja device will synchronize its time with its AaPHP device.
   * @see com.tridium.aaphp.BAaPhpDevice#allowTimeSync
   */
  public boolean getAllowTimeSync() { return getBoolean(allowTimeSync); }
  
  /**
   * Set the {@code allowTimeSync} property.
   * Whether or not a baja device will synchronize its time with its AaPHP device.
   * @see com.tridium.aaphp.BAaPhpDevice#allowTimeSync
   */
  public void setAllowTimeSync(boolean v) { setBoolean(allowTimeSync, v, null); }

  //endregion Property "allowTimeSync"

  //region Property "recentSetupInfoFileOrd"

  /**
   * Slot for the {@code recentSetupInfoFileOrd} property.
   * The most recently generated file from a 'Gather Setup Info' job.
   * @see com.tridium.aaphp.BAaPhpDevice#getRecentSetupInfoFileOrd
   * @see com.tridium.aaphp.BAaPhpDevice#setRecentSetupInfoFileOrd
   */
  public static final Property recentSetupInfoFileOrd = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.EXECUTE_ON_CHANGE | Flags.NO_RUN, BOrd.NULL, null);
  
  /**
   * Get the {@code recentSetupInfoFileOrd} property.
   * The most recently generated file from a 'Gather Setup Info' job.
   * @see com.tridium.aaphp.BAaPhpDevice#recentSetupInfoFileOrd
   */
  public BOrd getRecentSetupInfoFileOrd() { return (BOrd)get(recentSetupInfoFileOrd); }
  
  /**
   * Set the {@code recentSetupInfoFileOrd} property.
   * The most recently generated file from a 'Gather Setup Info' job.
   * @see com.tridium.aaphp.BAaPhpDevice#recentSetupInfoFileOrd
   */
  public void setRecentSetupInfoFileOrd(BOrd v) { set(recentSetupInfoFileOrd, v, null); }

  //endregion Property "recentSetupInfoFileOrd"

  //region Property "earlierSetupInfoFileOrd"

  /**
   * Slot for the {@code earlierSetupInfoFileOrd} property.
   * The previously generated file from a 'Gather Setup Info' job.
   * @see com.tridium.aaphp.BAaPhpDevice#getEarlierSetupInfoFileOrd
   * @see com.tridium.aaphp.BAaPhpDevice#setEarlierSetupInfoFileOrd
   */
  public static final Property earlierSetupInfoFileOrd = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.EXECUTE_ON_CHANGE | Flags.NO_RUN, BOrd.NULL, null);
  
  /**
   * Get the {@code earlierSetupInfoFileOrd} property.
   * The previously generated file from a 'Gather Setup Info' job.
   * @see com.tridium.aaphp.BAaPhpDevice#earlierSetupInfoFileOrd
   */
  public BOrd getEarlierSetupInfoFileOrd() { return (BOrd)get(earlierSetupInfoFileOrd); }
  
  /**
   * Set the {@code earlierSetupInfoFileOrd} property.
   * The previously generated file from a 'Gather Setup Info' job.
   * @see com.tridium.aaphp.BAaPhpDevice#earlierSetupInfoFileOrd
   */
  public void setEarlierSetupInfoFileOrd(BOrd v) { set(earlierSetupInfoFileOrd, v, null); }

  //endregion Property "earlierSetupInfoFileOrd"

  //region Action "submitSendFileJob"

  /**
   * Slot for the {@code submitSendFileJob} action.
   * Action to send a file to this device.
   * @see com.tridium.aaphp.BAaPhpDevice#submitSendFileJob(BAaPhpSendFileJobParam parameter)
   */
  public static final Action submitSendFileJob = newAction(Flags.HIDDEN, new BAaPhpSendFileJobParam(), null);
  
  /**
   * Invoke the {@code submitSendFileJob} action.
   * Action to send a file to this device.
   * @see com.tridium.aaphp.BAaPhpDevice#submitSendFileJob
   */
  public BOrd submitSendFileJob(BAaPhpSendFileJobParam parameter) { return (BOrd)invoke(submitSendFileJob, parameter, null); }

  //endregion Action "submitSendFileJob"

  //region Action "submitRecvFileJob"

  /**
   * Slot for the {@code submitRecvFileJob} action.
   * Action to fetch a file from this device.
   * @see com.tridium.aaphp.BAaPhpDevice#submitRecvFileJob(BAaPhpRecvFileJobParam parameter)
   */
  public static final Action submitRecvFileJob = newAction(Flags.HIDDEN, new BAaPhpRecvFileJobParam(), null);
  
  /**
   * Invoke the {@code submitRecvFileJob} action.
   * Action to fetch a file from this device.
   * @see com.tridium.aaphp.BAaPhpDevice#submitRecvFileJob
   */
  public BOrd submitRecvFileJob(BAaPhpRecvFileJobParam parameter) { return (BOrd)invoke(submitRecvFileJob, parameter, null); }

  //endregion Action "submitRecvFileJob"

  //region Action "submitVirtualTerminalJob"

  /**
   * Slot for the {@code submitVirtualTerminalJob} action.
   * Action to start a virtual terminal job with this device.
   * @see com.tridium.aaphp.BAaPhpDevice#submitVirtualTerminalJob()
   */
  public static final Action submitVirtualTerminalJob = newAction(Flags.HIDDEN, null);
  
  /**
   * Invoke the {@code submitVirtualTerminalJob} action.
   * Action to start a virtual terminal job with this device.
   * @see com.tridium.aaphp.BAaPhpDevice#submitVirtualTerminalJob
   */
  public BOrd submitVirtualTerminalJob() { return (BOrd)invoke(submitVirtualTerminalJob, null, null); }

  //endregion Action "submitVirtualTerminalJob"

  //region Action "syncTime"

  /**
   * Slot for the {@code syncTime} action.
   * Synchronize the time on the AaPHP device with the station time.
   * @see com.tridium.aaphp.BAaPhpDevice#syncTime()
   */
  public static final Action syncTime = newAction(0, null);
  
  /**
   * Invoke the {@code syncTime} action.
   * Synchronize the time on the AaPHP device with the station time.
   * @see com.tridium.aaphp.BAaPhpDevice#syncTime
   */
  public void syncTime() { invoke(syncTime, null, null); }

  //endregion Action "syncTime"

  //region Action "submitGatherSetupInfoJob"

  /**
   * Slot for the {@code submitGatherSetupInfoJob} action.
   * Gather setup info from this device using a file of terminal commands.
   * @see com.tridium.aaphp.BAaPhpDevice#submitGatherSetupInfoJob(BAaPhpGatherSetupInfoJobParam parameter)
   */
  public static final Action submitGatherSetupInfoJob = newAction(Flags.HIDDEN, new BAaPhpGatherSetupInfoJobParam(), null);
  
  /**
   * Invoke the {@code submitGatherSetupInfoJob} action.
   * Gather setup info from this device using a file of terminal commands.
   * @see com.tridium.aaphp.BAaPhpDevice#submitGatherSetupInfoJob
   */
  public BOrd submitGatherSetupInfoJob(BAaPhpGatherSetupInfoJobParam parameter) { return (BOrd)invoke(submitGatherSetupInfoJob, parameter, null); }

  //endregion Action "submitGatherSetupInfoJob"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Sys.loadType registers this class, and getType returns it. Star devices redeclare address and
   * points, so they report their own TYPE.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpDevice.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Convenience method to get the parent network.
   */
  public final BAaPhpNetwork getAaPhpNetwork()
  {
    // Assumes the device sits under a BAaPhpNetwork. Under any other network type this cast throws
    // ClassCastException.
    return (BAaPhpNetwork) getNetwork();
  }

  /**
   * Return the network type for this device.
   * A type-specific class would override this.
   */
  public Type getNetworkType()
  {
    // Types that need a more specific parent network override this. Otherwise every AaPHP network
    // type is accepted.
    return BAaPhpNetwork.TYPE;
  }

  /**
   * Called when this Component is started.
   */
  public void started()
    throws Exception
  {
    // The base start-up runs first so the component is running before the syncTime action is
    // invoked.
    super.started();

    // Goes through the action, which reaches doSyncTime. Nothing is sent when allowTimeSync is
    // false.
    syncTime();
  }

  /**
   * Pings the device: a successful read of its alarms counts as a good ping,
   * otherwise a say-hello request is sent.
   */
  public void doPing()
  {
    // A successful alarm read already proves the device answers. In that case no say-hello message
    // is sent.
    if (getAaPhpAlarmInfo().readAaPhpAlarms())
    {
      pingOk();
    }
    else
    {
      simplePing();
    }
  }

  /**
   * Fallback ping. A null response is treated as a timeout, and any exception also fails the ping,
   * including a reply that is not a say-hello response.
   */
  public void simplePing()
  {
    BAaPhpNetwork network = (BAaPhpNetwork) getNetwork();
    AaPhpSayHelloResponse response = null;
    try
    {
      // The device address must be translated before it goes into the message. For example, a Star
      // address of 5 is sent as 0x35.
      response = (AaPhpSayHelloResponse) network.sendSync(new AaPhpSayHelloRequest(network.translateAddress(getAddress())));
      if (response != null)
      {
        pingOk();
      }
      else
      {
        pingFail("AaPhp timeout");
      }
    }
    catch (Exception e)
    {
      pingFail("Caught exception: " + e);
      e.printStackTrace();
    }
  }

  /**
   * Ok the device.
   * Will synctime with the device if needed.
   */
  public void pingOk()
  {
    // Checked before super.pingOk() records the success. This way the time is pushed only when a
    // device that was down answers again. Reversing the order would skip that sync.
    if (isDown())
    {
      // Calls doSyncTime directly rather than the action. The allowTimeSync check still applies.
      doSyncTime();
    }
    super.pingOk();
  }

  /** Handle the submitSendFileJob action */
  public BOrd doSubmitSendFileJob(BAaPhpSendFileJobParam param)
  {
    BBlob fileContents = param.getFileBytes();
    // The default blob means no file bytes came with the parameter. In that case the contents are
    // loaded from the send parameter's source ord.
    if (fileContents.equals(BBlob.DEFAULT))
    {
      fileContents = AaPhpFileSupport.getFirmwareBlob(param.getSendFileParam().getSource());
    }
    // The destination and the translated address are passed in. submit(null) returns the ord of
    // the started job, which is what the action returns.
    return new BAaPhpWriteFileJob((BAaPhpNetwork) getNetwork(), getAaPhpNetwork().translateAddress(getAddress()), fileContents, param.getSendFileParam().getDestination()).submit(null);
  }

  /** Handle the submitRecvFileJob action */
  public BOrd doSubmitRecvFileJob(BAaPhpRecvFileJobParam param)
    throws Exception
  {
    // Reads from the device into the parameter's destination, writing through the server-side
    // output stream taken from the parameter.
    return new BAaPhpReadFileJob((BAaPhpNetwork) getNetwork(),
                                 getAaPhpNetwork().translateAddress(getAddress()),
                                 param.getRecvFileParam().getSource(),
                                 param.getRecvFileParam().getDestination(),
                                 param.getOutputStreamForServer()).submit(null);
  }


  /**
   * Handle the submitVirtualTerminalJob action
   */
  public BOrd doSubmitVirtualTerminalJob(Context cx)
  {
    // Unlike the file jobs, this passes the caller's context through to submit.
    return new BAaPhpVirtualTerminalJob(this).submit(cx);
  }

  /** Sync the time with the device */
  public void doSyncTime()
  {
    // With allowTimeSync off, this does nothing, both at start and when a down device recovers.
    if (getAllowTimeSync())
    {
      // The station's current time is captured when the request is built, so any delay in sending
      // is not corrected.
      AaPhpTimeSyncRequest request = new AaPhpTimeSyncRequest(getAaPhpNetwork().translateAddress(getAddress()), BAbsTime.now());
      // The reply is ignored. A failed or unanswered sync leaves no record here and does not
      // affect the device status.
      getAaPhpNetwork().sendSync(request);
    }
  }

  /** Handle the submitGatherSetupInfoJob action */
  public BOrd doSubmitGatherSetupInfoJob(BAaPhpGatherSetupInfoJobParam param)
    throws Exception
  {

    BBlob termscript = param.getTerminalCommandsfileBlob();
    // Same fallback as the send job: without inline bytes, the terminal command script is loaded
    // from its ord.
    if (termscript.equals(BBlob.DEFAULT))
    {
      termscript = AaPhpFileSupport.getFirmwareBlob(param.getTerminalCommandsFileOrd());
    }

    // The current recent-results ord is handed to the job. The job is submitted with
    // CONTEXT_DEVICE_GATHER_CHANGES_ACTION rather than with a null context.
    return new BAaPhpGatherSetupInfoJob(this,
                                        termscript,
                                        param.getOutputStreamForServer(),
                                        param.getResultsFileOrd(),
                                        getRecentSetupInfoFileOrd()).submit(CONTEXT_DEVICE_GATHER_CHANGES_ACTION);

  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  public static Lexicon LEXICON = Lexicon.make("aaphp");

  /**
   * A single shared instance. Code receiving it can recognise this submission by reference, and
   * toString gives a readable name in logs.
   */
  public static final BasicContext CONTEXT_DEVICE_GATHER_CHANGES_ACTION
           = new BasicContext()
  {
    public final String toString()
    {
      return "DeviceGatherChangesAction";
    }
  };

  /**
   * Hides the upload and download actions.
   */
  public BAaPhpDevice()
  {
    // Upload and download are hidden on every device instance. The send and receive file jobs are
    // the transfer path instead.
    setFlags(upload, Flags.HIDDEN);
    setFlags(download, Flags.HIDDEN);
  }
}
