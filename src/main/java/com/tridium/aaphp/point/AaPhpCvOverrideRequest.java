/*
 * Carries one value to be written through a BAaPhpStarProxyExt, so the write can be queued and run
 * later. Equality and the hash follow only the extension's identity, and the coalesce key is the
 * request itself. Two pending requests for the same extension therefore match whatever their
 * values. Coalescing keeps the argument request and drops this one's value.
 */
package com.tridium.aaphp.point;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BValue;
import javax.baja.util.ICoalesceable;

public class AaPhpCvOverrideRequest implements Runnable, ICoalesceable
{
    public void run()
    {
        try
        {
            if (proxyExt == null) return;

            // The checks run in the order boolean, numeric, enum, and the first interface the
            // value implements picks the status type. Every write is sent with status ok.
            if (out instanceof BIBoolean)
            {
                proxyExt.updateOutput(new BStatusBoolean(((BIBoolean)out).getBoolean(), BStatus.ok));
            }
            else if (out instanceof BINumeric)
            {
                proxyExt.updateOutput(new BStatusNumeric(((BINumeric)out).getNumeric(), BStatus.ok));
            }
            else if (out instanceof BIEnum)
            {
                proxyExt.updateOutput(new BStatusEnum(((BIEnum)out).getEnum(), BStatus.ok));
            }
            else
            {
                //presumably, this is a BString
                proxyExt.updateOutput(new BStatusString(out.toString(null), BStatus.ok));
            }
        }
        catch(Exception e)
        {
            // Failures are printed rather than rethrown, so whatever runs the request keeps going.
            e.printStackTrace();
        }
    }

    public int hashCode()
    {
        return(hashCode);
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof AaPhpCvOverrideRequest)
        {
            AaPhpCvOverrideRequest oreq = (AaPhpCvOverrideRequest)obj;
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
        return(ireq);
    }

    public String toString()
    {
        return(new StringBuffer("SetpointRequest (proxyExt=").append(proxyExt).append(", value=").append(out).append(')').toString());
    }

    public AaPhpCvOverrideRequest(BAaPhpStarProxyExt proxyExt, BValue value)
    {
        // The hash is taken once from the extension, which matches equals, since equals compares
        // only the extension reference.
        this.hashCode = proxyExt.hashCode();
        this.proxyExt = proxyExt;
        this.out = value;
    }

    private int hashCode;
    private BAaPhpStarProxyExt proxyExt;
    private BValue out;
}
