// Stand-in for the Niagara framework (com.tridium.basicdriver.point.BBasicProxyExt): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.ICoalesceable;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.util.BIBasicPollable;

/**
 * The proxy extension of a basic network's point: while the point is
 * subscribed a pollable proxy is polled by the network's poll scheduler;
 * a write runs doWrite on the network's worker (queued writes of one proxy merge).
 */
public abstract class BBasicProxyExt
  extends BProxyExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicProxyExt.class);

  /** The basic network of this proxy, or null. */
  public BBasicNetwork getBasicNetwork()
  {
    return getNetwork() instanceof BBasicNetwork ? (BBasicNetwork)getNetwork() : null;
  }

  public void readSubscribed(Context cx)
  {
    BBasicNetwork n = getBasicNetwork();
    if (n != null && this instanceof BIBasicPollable) n.getPollScheduler().subscribe((BIBasicPollable)this);
  }

  public void readUnsubscribed(Context cx)
  {
    BBasicNetwork n = getBasicNetwork();
    if (n != null && this instanceof BIBasicPollable) n.getPollScheduler().unsubscribe((BIBasicPollable)this);
  }

  /** Queue a write of the write value on the network's worker. */
  public boolean write(Context cx)
  {
    BBasicNetwork n = getBasicNetwork();
    if (n == null || isUnoperational()) return false;
    n.postWrite(new WriteRequest(this));
    return true;
  }

  /** Write value (the write value when null) to the device: report writeOk or writeFail. */
  public void doWrite(BStatusValue value)
  {
    writeFail("no write for " + getType());
  }

  /** A queued write of one proxy. */
  static final class WriteRequest
    implements Runnable, ICoalesceable
  {
    WriteRequest(BBasicProxyExt ext)
    {
      this.ext = ext;
    }

    public void run()
    {
      ext.doWrite((BStatusValue)ext.getWriteValue().newCopy());
    }

    public Object getCoalesceKey()
    {
      return ext;
    }

    public ICoalesceable coalesce(ICoalesceable c)
    {
      return this;
    }

    public String toString()
    {
      return "write " + ext.getSlotPath();
    }

    private final BBasicProxyExt ext;
  }
}
