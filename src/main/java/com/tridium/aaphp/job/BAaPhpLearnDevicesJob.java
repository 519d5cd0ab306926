/*
 * Discovers devices on the network and records each one as an entry in the learnedDevices folder.
 * The run first tries a broadcast whoAreYou, if the parameters allow it, and records the single
 * unit that answers. If that step is skipped or gets no reply, it polls each device number in the
 * from..to range with sayHello, adding responders, removing silent ones and reporting progress.
 * Both paths read aaphpNet and learnParameter, which only the two-argument constructor sets.
 */
package com.tridium.aaphp.job;

import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.datatypes.BAaPhpLearnDeviceEntry;
import com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter;
import com.tridium.aaphp.messages.AaPhpSayHelloRequest;
import com.tridium.aaphp.messages.AaPhpSayHelloResponse;
import com.tridium.aaphp.messages.AaPhpWhoAreYouRequest;
import com.tridium.aaphp.messages.AaPhpWhoAreYouResponse;
import com.tridium.aaphp.util.AaPhpTextUtil;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.job.JobCancelException;
import javax.baja.log.Log;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * This job sends learn requests and fills its learnedDevices
 * folder with discovered devices.
 */
public class BAaPhpLearnDevicesJob extends BSimpleJob
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Folder holding the learned devices.
   */
  public static final Property learnedDevices = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN,
                                                            new BFolder(), null);

  /**
   * Get learned Devices.
   *
   * @return learnedDevices as BFolder.
   */
  public BFolder getLearnedDevices()
  { return (BFolder)get(learnedDevices); }

  /**
   * Set learnedDevices.
   *
   * @param folder -folder to place discovered devices in.
   */
  public void setLearnedDevices(BFolder folder)
  { set(learnedDevices, folder, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Include type information for this object.
   *
   * @return the type of this job.
   * @see Type
   */
  public Type getType() { return TYPE; }

  /**
   * Static type for this object.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpLearnDevicesJob.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private static final String TWO_ZEROS = "00";
  private static final String LEARN_NAME_PREFIX = "Device";

  /**
   * Stays null when the default constructor is used; logMessage checks for this.
   */
  final BAaPhpNetwork aaphpNet;
  final BAaPhpLearnDevicesParameter learnParameter;

////////////////////////////////////////////////////////////////
// Operations
////////////////////////////////////////////////////////////////

  /**
   * Sends a broadcast whoAreYou request.
   */
  AaPhpWhoAreYouResponse sendWhoAreYou()
  {
    return (AaPhpWhoAreYouResponse)aaphpNet.sendSync(new AaPhpWhoAreYouRequest());
  }

  /**
   * Creates a name based on the device number.
   */
  String getLearnName(int devNbr)
  {
    // Entries are keyed by this name, so the same number always maps to the same folder slot.
    StringBuffer nameBuf = new StringBuffer(LEARN_NAME_PREFIX);
    // Prefixes the lowercase hex form with two zeros before truncating, so a one-digit number
    // still has two characters, e.g. devNbr 10 gives "00a".
    String nbrHex = new StringBuffer(TWO_ZEROS).append(Integer.toString(devNbr, 16)).toString();
    nbrHex = AaPhpTextUtil.truncateRight(nbrHex, 2);
    nameBuf.append(nbrHex);
    return nameBuf.toString();
  }

  void addLearnedDevice(int devNbr)
  {
    String learnName = getLearnName(devNbr);
    // Adds only when the name is free, so a device found again keeps its existing entry and is not
    // logged twice.
    if (getLearnedDevices().get(learnName) == null)
    {
      getLearnedDevices().add(learnName, new BAaPhpLearnDeviceEntry(devNbr, learnName));
      logMessage("found device " + devNbr);
    }
  }

  void removeLearnedDevice(int devNbr)
  {
    String learnName = getLearnName(devNbr);
    // Removes a previously learned device that no longer answers, so rerunning the scan keeps the
    // folder current.
    if (getLearnedDevices().get(learnName) != null )
    {
      getLearnedDevices().remove(learnName);
    }
  }

////////////////////////////////////////////////////////////////
// Learns
////////////////////////////////////////////////////////////////

  /**
   * Sends a sayHello to one device, updates the learned devices
   * and reports the progress over the device range.
   */
  void doExhaustiveLearn(int devNbr, int fromDevice, int toDevice, BRelTime timeout)
  {
    int devAddress = aaphpNet.translateAddress(devNbr);
    AaPhpSayHelloRequest sayHelloReq = new AaPhpSayHelloRequest(devAddress);
    // A null response is treated as no device at this number.
    AaPhpSayHelloResponse response = (AaPhpSayHelloResponse)aaphpNet.sendSync(sayHelloReq, timeout, 0);
    if (response == null)
      removeLearnedDevice(devNbr);
    else
      addLearnedDevice(devNbr);
    // Percent of the range already covered, e.g. from 1 to 5 with devNbr 3 gives 2/4*100 = 50.
    // When from equals to, the float division 0/0 yields NaN, which the int cast turns into 0.
    float progress =  (float)(devNbr-fromDevice)/(toDevice - fromDevice) * 100.0f;
    progress((int)progress);
  }

  /**
   * Executes a standard whoAreYou learn.
   */
  boolean doWhoAreYouLearn()
  {
    boolean rc = false;
    AaPhpWhoAreYouResponse whoAreYouResp = sendWhoAreYou();
    if (whoAreYouResp != null)
    {
      // The broadcast yields a single response, so this path learns at most one device.
      addLearnedDevice(whoAreYouResp.getStarUnitNumber());
      // A true result tells run to skip the exhaustive scan.
      rc = true;
    }
    return rc;
  }

  /**
   * Executes a quick whoAreYou learn.
   */
  boolean doQuickWhoAreYouLearn()
  {
    // When whoAreYou is disabled this returns false, so run falls through to the exhaustive scan.
    if (learnParameter.getSendWhoAreYou())
      return doWhoAreYouLearn();
    else
      return false;
  }

  /**
   * Executes an exhaustive sayHello learn.
   */
  void doExhaustiveLearn()
  {
    logMessage("exhaustive learn");
    BRelTime timeout = learnParameter.getTimeout();
    int fromDevice = learnParameter.getFrom();
    int toDevice = learnParameter.getTo();
    // The range is inclusive; if from exceeds to, nothing is polled.
    for (int devNbr = fromDevice; devNbr <= toDevice; devNbr++)
    {
      // While the job is not alive and not being canceled, each number is skipped without polling
      // but the loop continues; cancellation ends the job by throwing.
      if (isAlive())
        doExhaustiveLearn(devNbr, fromDevice, toDevice, timeout);
      else if (getJobState() == BJobState.canceling || getJobState() == BJobState.canceled)
        throw new JobCancelException();
    }
  }

////////////////////////////////////////////////////////////////
// job
////////////////////////////////////////////////////////////////

  public void run(Context cx) throws Exception
  {
    logMessage("starting");
    // The exhaustive scan runs only when the quick learn was skipped or got no reply.
    if (!doQuickWhoAreYouLearn())
      doExhaustiveLearn();
  }

  /**
   * Logging
   */
  private final void logMessage(String msg)
  {
    log().message(msg);
    if (aaphpNet != null)
    {
      // Saves the network log's level, sets it to MESSAGE for this one call, then restores it, so
      // the job line reaches the network log whatever level it was set to.
      int severity = aaphpNet.getLog().getSeverity();
      aaphpNet.getLog().setSeverity(Log.MESSAGE);
      aaphpNet.getLog().message(new StringBuffer("Learn PHP Devices Job:").append(msg).toString());
      aaphpNet.getLog().setSeverity(severity);
    }
  }

////////////////////////////////////////////////////////////////
// Constructors and Initializers
////////////////////////////////////////////////////////////////

  /**
   * Default constructor without network or learn parameters.
   */
  public BAaPhpLearnDevicesJob()
  {
    aaphpNet = null;
    learnParameter = null;
  }

  public BAaPhpLearnDevicesJob(BAaPhpNetwork phpNet, BAaPhpLearnDevicesParameter newLearnParam)
  {
    aaphpNet = phpNet;
    learnParameter = newLearnParam;
  }
}
