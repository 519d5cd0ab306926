// Stand-in for the Niagara framework (javax.baja.driver.point.BProxyExt): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The proxy extension of a driver point: what was last read from the
 * device (readOk / readFail) and written to it (writeOk / writeFail), and
 * the proxy's status, which goes into the point's out.
 */
public abstract class BProxyExt
  extends BAbstractProxyExt
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);

  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", null);

  /** The conversion between device and point values (only the default, by name, here; shown by the point managers). */
  public static final Property conversion = newProperty(0, "default", null);

  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(0d, BStatus.nullStatus), null);
  public BStatusValue getReadValue() { return (BStatusValue)get(readValue); }

  public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(0d, BStatus.nullStatus), null);
  public BStatusValue getWriteValue() { return (BStatusValue)get(writeValue); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);

////////////////////////////////////////////////////////////////
// Driver
////////////////////////////////////////////////////////////////

  /** The type of device extension this proxy belongs under. */
  public abstract Type getDeviceExtType();

  /** Whether the proxy reads, writes or both. */
  public abstract BReadWriteMode getMode();

  public BPointDeviceExt getDeviceExt()
  {
    return BPointDeviceExt.above(this);
  }

  public BDevice getDevice()
  {
    BPointDeviceExt ext = getDeviceExt();
    return ext == null ? null : ext.getDevice();
  }

  public BDeviceNetwork getNetwork()
  {
    BDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

  public Tuning getTuning()
  {
    return tuning;
  }

  /**
   * True when the proxy cannot talk to its device now: it is disabled or
   * not running, or has no device, or its device is disabled, in fault or down.
   */
  public boolean isUnoperational()
  {
    if (!isRunning() || !getEnabled()) return true;
    BDevice d = getDevice();
    if (d == null || !d.getEnabled() || d.isDown() || d.isFault()) return true;
    return false;
  }

////////////////////////////////////////////////////////////////
// Read and write results
////////////////////////////////////////////////////////////////

  /** A read succeeded with value. */
  public void readOk(BStatusValue value)
  {
    set(readValue, value.newCopy(), null);
    readFault = null;
    stale = false;
    updateStatus();
  }

  /** A read failed. */
  public void readFail(String cause)
  {
    readFault = cause == null ? "read failed" : cause;
    updateStatus();
  }

  /** A write of value succeeded. */
  public void writeOk(BStatusValue value)
  {
    if (value != null) set(writeValue, value.newCopy(), null);
    writeFault = null;
    updateStatus();
  }

  /** A write failed. */
  public void writeFail(String cause)
  {
    writeFault = cause == null ? "write failed" : cause;
    updateStatus();
  }

  /** Forget the last read: the read value goes stale until the next read. */
  public void readReset()
  {
    BStatusValue v = (BStatusValue)getReadValue().newCopy();
    v.setStatus(BStatus.make(v.getStatus(), BStatus.STALE, true));
    set(readValue, v, null);
    readFault = null;
    updateStatus();
  }

  public void setStale(boolean isStale, Context cx)
  {
    stale = isStale;
    updateStatus();
  }

  /** Work out the status from faults, staleness, the device and enabled; then the point's out. */
  public void updateStatus()
  {
    int bits = 0;
    String cause = "";
    if (!getEnabled()) bits |= BStatus.DISABLED;
    BDevice d = getDevice();
    if (d != null)
    {
      if (!d.getEnabled()) bits |= BStatus.DISABLED;
      if (d.isDown()) bits |= BStatus.DOWN;
      if (d.isFault()) bits |= BStatus.FAULT;
    }
    if (readFault != null)
    {
      bits |= BStatus.FAULT;
      cause = readFault;
    }
    if (writeFault != null)
    {
      bits |= BStatus.FAULT;
      cause = writeFault;
    }
    if (stale) bits |= BStatus.STALE;
    BStatus s = BStatus.make(bits);
    if (!s.equals(getStatus())) setStatus(s);
    if (!cause.equals(getFaultCause())) setFaultCause(cause);
    BControlPoint p = getParentPoint();
    if (p != null) p.execute();
  }

////////////////////////////////////////////////////////////////
// BAbstractProxyExt
////////////////////////////////////////////////////////////////

  public BStatusValue getProxyReadValue()
  {
    return getReadValue();
  }

  public int getProxyStatusBits()
  {
    return getStatus().getBits();
  }

  /** The writable point's commanded value changed: it becomes the write value and is written. */
  public void pointWriteChanged(BStatusValue value)
  {
    if (!getMode().isWritable()) return;
    set(writeValue, value, null);
    write(null);
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    super.started();
    BControlPoint p = getParentPoint();
    if (p != null)
    {
      // read and write values of the point's kind
      BStatusValue out = p.getOutStatusValue();
      if (getReadValue().getClass() != out.getClass())
      {
        BStatusValue v = (BStatusValue)out.newCopy();
        v.setStatus(BStatus.nullStatus);
        set(readValue, v, null);
      }
      if (getWriteValue().getClass() != out.getClass())
      {
        BStatusValue v = (BStatusValue)out.newCopy();
        v.setStatus(BStatus.nullStatus);
        set(writeValue, v, null);
      }
      if (p.isSubscribed()) readSubscribed(null);
    }
    updateStatus();
  }

  public void stopped()
    throws Exception
  {
    readUnsubscribed(null);
    super.stopped();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (!isRunning()) return;
    if (p == enabled) updateStatus();
  }

  private final Tuning tuning = new Tuning(this);
  private volatile String readFault;
  private volatile String writeFault;
  private volatile boolean stale;
}
