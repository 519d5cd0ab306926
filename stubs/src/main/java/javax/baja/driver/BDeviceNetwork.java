// Stand-in for the Niagara framework (javax.baja.driver.BDeviceNetwork): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.driver.ping.BPingMonitor;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A network of devices. On start it checks its licence feature: refused
 * (as every feature is in this station), it goes to fault "unlicensed".
 * Its ping monitor pings each device (doPing) at the monitor's frequency.
 */
public abstract class BDeviceNetwork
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

  public static final Property monitor = newProperty(0, new BPingMonitor(), null);
  public BPingMonitor getMonitor() { return (BPingMonitor)get(monitor); }

  /** Ping the network's devices. */
  public static final Action ping = newAction(0, null);
  public void ping() { invoke(ping, null, null); }

  public static final Action upload = newAction(0, null);

  public static final Action download = newAction(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);

////////////////////////////////////////////////////////////////
// Network
////////////////////////////////////////////////////////////////

  /** The licence feature the network needs (null: none). */
  public Feature getLicenseFeature()
  {
    return null;
  }

  /** The type of the devices of this network. */
  public abstract Type getDeviceType();

  /** The type of the device folders of this network. */
  public abstract Type getDeviceFolderType();

  /** The network's log, named after its module. */
  public Log getLog()
  {
    return Log.getLog(getType().getModuleName());
  }

  /** The devices under this network (in device folders too). */
  public BDevice[] getDevices()
  {
    List<BDevice> r = new ArrayList<BDevice>();
    collectDevices(this, r);
    return r.toArray(new BDevice[r.size()]);
  }

  private static void collectDevices(BComponent c, List<BDevice> r)
  {
    BComponent[] kids = c.getChildComponents();
    for (int i = 0; i < kids.length; ++i)
    {
      if (kids[i] instanceof BDevice) r.add((BDevice)kids[i]);
      else if (kids[i] instanceof BDeviceFolder) collectDevices(kids[i], r);
    }
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    super.started();
    licensed = checkLicense();
    updateStatus();
    startMonitor();
  }

  public void stopped()
    throws Exception
  {
    stopMonitor();
    super.stopped();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (!isRunning()) return;
    if (p == enabled) updateStatus();
  }

  private boolean checkLicense()
  {
    try
    {
      Feature f = getLicenseFeature();
      if (f == null) return true;
      f.check();
      return true;
    }
    catch (FeatureNotLicensedException e)
    {
      getLog().error(getName() + ": " + e.getMessage());
      return false;
    }
    catch (RuntimeException e)
    {
      getLog().error(getName() + ": licence check failed", e);
      return false;
    }
  }

  /** Status: fault "unlicensed" without a licence, else disabled or ok. */
  protected void updateStatus()
  {
    int bits = 0;
    String cause = "";
    if (!licensed)
    {
      bits |= BStatus.FAULT;
      cause = "unlicensed";
    }
    if (!getEnabled()) bits |= BStatus.DISABLED;
    BStatus s = BStatus.make(bits);
    if (!s.equals(getStatus())) setStatus(s);
    if (!cause.equals(getFaultCause())) setFaultCause(cause);
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  /** Ping every device of the network now. */
  public void doPing()
  {
    BDevice[] d = getDevices();
    for (int i = 0; i < d.length; ++i) pingDevice(d[i]);
  }

  public void doUpload()
  {
    getLog().message(getName() + ": upload has nothing to do");
  }

  public void doDownload()
  {
    getLog().message(getName() + ": download has nothing to do");
  }

////////////////////////////////////////////////////////////////
// Ping monitor
////////////////////////////////////////////////////////////////

  /** Whether the monitor may ping devices now (a subclass adds: its comm is open). */
  protected boolean isMonitorActive()
  {
    return isRunning() && getEnabled();
  }

  void pingDevice(BDevice d)
  {
    synchronized (lastPings)
    {
      lastPings.put(d, Long.valueOf(System.currentTimeMillis()));
    }
    try
    {
      if (d.getEnabled()) d.doPing();
    }
    catch (RuntimeException e)
    {
      getLog().error("Ping of " + d.getSlotPath() + " failed", e);
      d.pingFail(e.toString());
    }
  }

  private synchronized void startMonitor()
  {
    if (monitorThread != null) return;
    monitorAlive = true;
    monitorThread = new Thread(new Runnable()
    {
      public void run()
      {
        runMonitor();
      }
    }, "Driver:PingMonitor:" + getName());
    monitorThread.setDaemon(true);
    monitorThread.start();
  }

  private synchronized void stopMonitor()
  {
    monitorAlive = false;
    if (monitorThread != null) monitorThread.interrupt();
    monitorThread = null;
  }

  private void runMonitor()
  {
    while (monitorAlive && Thread.currentThread() == monitorThread)
    {
      try
      {
        Thread.sleep(MONITOR_TICK);
      }
      catch (InterruptedException e)
      {
        break;
      }
      if (!monitorAlive) break;
      try
      {
        BPingMonitor m = getMonitor();
        if (!m.getPingEnabled() || !isMonitorActive()) continue;
        long freq = m.getPingFrequency().getMillis();
        BDevice[] devices = getDevices();
        for (int i = 0; i < devices.length && monitorAlive; ++i)
        {
          Long last;
          synchronized (lastPings)
          {
            last = lastPings.get(devices[i]);
          }
          if (last == null || System.currentTimeMillis() - last.longValue() >= freq)
          {
            if (isMonitorActive() && devices[i].isRunning()) pingDevice(devices[i]);
          }
        }
      }
      catch (RuntimeException e)
      {
        getLog().error(getName() + ": ping monitor", e);
      }
    }
  }

  static final long MONITOR_TICK = 500L;

  private volatile boolean licensed = true;
  private final Map<BDevice, Long> lastPings = new HashMap<BDevice, Long>();
  private volatile boolean monitorAlive;
  private volatile Thread monitorThread;
}
