/*
 * Queues a date write for a BAaPhpStarProxyExt, to run later through the extension's
 * setDateAttribute. Requests are equal when they target the same extension instance, whatever
 * their dates. Coalescing returns the argument request, so only one of two matching pending writes
 * survives.
 */
package com.tridium.aaphp.point;

import javax.baja.sys.BAbsTime;
import javax.baja.util.ICoalesceable;

public class AaPhpSetDateRequest implements Runnable, ICoalesceable
{
    public void run()
    {
        try
        {
            if (proxyExt == null) return;
            // Any exception is printed and swallowed, so a failed date write leaves nothing but
            // the stack trace.
            proxyExt.setDateAttribute(out);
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
        if (obj instanceof AaPhpSetDateRequest)
        {
            AaPhpSetDateRequest oreq = (AaPhpSetDateRequest)obj;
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
        // Keeps the argument's date and drops the date held by this request.
        return(ireq);
    }

    public String toString()
    {
        return(new StringBuffer("AaPhpSetDateRequest (proxyExt=").append(proxyExt).append(", value=").append(out).append(')').toString());
    }

    public AaPhpSetDateRequest(BAaPhpStarProxyExt proxyExt, BAbsTime absTime)
    {
        this.hashCode = proxyExt.hashCode();
        this.proxyExt = proxyExt;
        this.out = absTime;
    }

    private int hashCode;
    private BAaPhpStarProxyExt proxyExt;
    private BAbsTime out;
}
