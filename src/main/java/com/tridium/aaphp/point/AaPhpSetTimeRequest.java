/*
 * Queues a time-of-day write for a BAaPhpStarProxyExt, to run later through the extension's
 * setTimeAttribute. Requests are equal when they target the same extension instance, whatever
 * their times. Coalescing returns the argument request, so only one of two matching pending writes
 * survives.
 */
package com.tridium.aaphp.point;

import javax.baja.sys.BTime;
import javax.baja.util.ICoalesceable;

public class AaPhpSetTimeRequest implements Runnable, ICoalesceable
{
    public void run()
    {
        try
        {
            if (proxyExt == null) return;
            // Any exception is printed and swallowed, so a failed time write leaves nothing but
            // the stack trace.
            proxyExt.setTimeAttribute(out);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public int hashCode()
    {
        return(hashCode);
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof AaPhpSetTimeRequest)
        {
            AaPhpSetTimeRequest oreq = (AaPhpSetTimeRequest)obj;
            boolean equal = false;

            if (this.proxyExt == oreq.proxyExt)
            {
                equal = true;
            }
            return(equal);
        }
        else
        {
            return(false);
        }
    }

    public Object getCoalesceKey()
    {
        return(this);
    }

    public ICoalesceable coalesce(ICoalesceable ireq)
    {
        // Keeps the argument's time and drops the time held by this request.
        return(ireq);
    }

    public String toString()
    {
        return(new StringBuffer("AaPhpSetTimeRequest (proxyExt=").append(proxyExt).append(", value=").append(out).append(')').toString());
    }

    public AaPhpSetTimeRequest(BAaPhpStarProxyExt proxyExt, BTime time)
    {
        this.hashCode = proxyExt.hashCode();
        this.proxyExt = proxyExt;
        this.out = time;
    }

    private int hashCode;
    private BAaPhpStarProxyExt proxyExt;
    private BTime out;
}
