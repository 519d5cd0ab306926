// Stand-in for the Niagara framework (javax.baja.driver.BDevice): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver;

import javax.baja.driver.ping.BPingHealth;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A device of a network: status, health from its pings (pingOk / pingFail,
 * down while the last ping failed) and device extensions (points ...).
 */
public abstract class BDevice
  extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property health = newProperty(Flags.READONLY | Flags.TRANSIENT, new BPingHealth(), null);
  public BPingHealth getHealth() { return (BPingHealth)get(health); }

  /** Ping the device now. */
  public static final Action ping = newAction(0, null);
  public void ping() { invoke(ping, null, null); }

  public static final Action upload = newAction(0, null);

  public static final Action download = newAction(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);

////////////////////////////////////////////////////////////////
// Device
////////////////////////////////////////////////////////////////

  /** The type of network this device belongs in. */
  public abstract Type getNetworkType();

  /** Check the device: call pingOk() or pingFail(cause). */
  public abstract void doPing();

  /** The network above this device, or null. */
  public BDeviceNetwork getNetwork()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
    {
      if (c instanceof BDeviceNetwork) return (BDeviceNetwork)c;
    }
    return null;
  }

  /** The device extensions of this device. */
  public BDeviceExt[] getDeviceExts()
  {
    return getChildren(BDeviceExt.class);
  }

////////////////////////////////////////////////////////////////
// Ping
////////////////////////////////////////////////////////////////

  /** The device answered. */
  public void pingOk()
  {
    BPingHealth h = getHealth();
    h.setLastOkTime(BAbsTime.now());
    if (h.getDown())
    {
      h.setDown(false);
      BDeviceNetwork n = getNetwork();
      if (n != null) n.getLog().message(getName() + " is up");
    }
    updateStatus();
  }

  /** The device did not answer: it is down. */
  public void pingFail(String cause)
  {
    BPingHealth h = getHealth();
    h.setLastFailTime(BAbsTime.now());
    h.setLastFailCause(cause == null ? "" : cause);
    if (!h.getDown())
    {
      h.setDown(true);
      BDeviceNetwork n = getNetwork();
      if (n != null) n.getLog().message(getName() + " is down: " + cause);
    }
    updateStatus();
  }

  public boolean isDown()
  {
    return getHealth().getDown();
  }

  public boolean isDisabled()
  {
    return getStatus().isDisabled();
  }

  public boolean isFault()
  {
    return getStatus().isFault();
  }

  /** Status from enabled, health and faultCause; tells the device's extensions when it changes. */
  protected void updateStatus()
  {
    int bits = 0;
    if (!getEnabled()) bits |= BStatus.DISABLED;
    if (getFaultCause().length() > 0) bits |= BStatus.FAULT;
    if (getHealth().getDown()) bits |= BStatus.DOWN;
    BStatus s = BStatus.make(bits);
    if (!s.equals(getStatus()))
    {
      setStatus(s);
      BDeviceExt[] exts = getDeviceExts();
      for (int i = 0; i < exts.length; ++i) exts[i].deviceStatusChanged();
    }
  }

  public void started()
    throws Exception
  {
    super.started();
    updateStatus();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (!isRunning()) return;
    if (p == enabled || p == faultCause) updateStatus();
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public void doUpload()
  {
    BDeviceNetwork n = getNetwork();
    if (n != null) n.getLog().message(getName() + ": upload has nothing to do");
  }

  public void doDownload()
  {
    BDeviceNetwork n = getNetwork();
    if (n != null) n.getLog().message(getName() + ": download has nothing to do");
  }
}
