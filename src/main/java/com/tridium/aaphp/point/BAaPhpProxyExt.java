/*
 * Abstract proxy extension that links a control point to an AaPhp device and network. It reports
 * read/write mode from the parent point's class and names BAaPhpPointDeviceExt as its device
 * extension type. Polling enters through poll(), which stops early while the extension is
 * unoperational and otherwise calls pollForData, an empty hook at this level. The forceRead action
 * queues poll on the network's async queue, and forceWrite calls write with null. Two properties
 * hold the AaPhp ord and the poll frequency.
 */
package com.tridium.aaphp.point;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.datatypes.BAaPhpDefaultOrd;
import com.tridium.aaphp.datatypes.BAaPhpOrd;
import com.tridium.aaphp.messages.AaPhpMessageConst;
import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.control.BIWritablePoint;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract
class BAaPhpProxyExt
  extends BBasicProxyExt
  implements BIBasicPollable, AaPhpMessageConst
{
/**
 * Each of these four checks classifies the parent point by the runtime class of its out status
 * value, so callers can choose a conversion per value kind; every other status type makes all four
 * false.
 */
protected boolean isBoolean()
{
  BStatusValue sv = getParentPoint().getOutStatusValue();
  return sv instanceof BStatusBoolean;
}

protected boolean isNumeric()
{
  BStatusValue sv = getParentPoint().getOutStatusValue();
  return sv instanceof BStatusNumeric;
}

protected boolean isString()
{
  BStatusValue sv = getParentPoint().getOutStatusValue();
  return sv instanceof BStatusString;
}

protected boolean isEnum()
{
  BStatusValue sv = getParentPoint().getOutStatusValue();
  return sv instanceof BStatusEnum;
}

  /**
   * Casts the owning device and its network to the AaPhp types, so a ClassCastException results
   * under any other device or network. The device's stored address passes through the network's
   * translateAddress before it is returned.
   */
  public int getDeviceAddress()
  {
    BAaPhpDevice d = (BAaPhpDevice)getDevice();
    BAaPhpNetwork network = (BAaPhpNetwork)d.getNetwork();
    return network.translateAddress( d.getAddress() );
  }
/*+ ------------------------------------------------------------ +*/
/*+ BIBasicPollable interface +*/
/*+ ------------------------------------------------------------ +*/
public void poll()
{
  // Skipping here means nothing is requested from the device while the extension is unoperational.
  if( isUnoperational() ) return;

  pollForData();
}

  /**
   * Empty at this level, so a poll reads nothing unless a subtype supplies the body.
   */
  protected void pollForData()
  {
  }

  /**
   * Any exception from the network lookup or cast falls back to a fixed named log, so logging
   * never throws here.
   */
  Log getLog()
  {
    try
    {
    	return getAaPhpNetwork().getLog();
    }
    catch( Exception x )
    {
    	return Log.getLog( "pup.x" );
    }
  }

public BReadWriteMode getMode()
{
  // Writability comes only from whether the parent implements BIWritablePoint, not from any
  // property.
  if( getParent() instanceof BIWritablePoint ) return BReadWriteMode.readWrite;
  return BReadWriteMode.readonly;
}

/*+ ------------------------------------------------------------ +*/
/*+ BBasicProxyExt interface +*/
/*+ ------------------------------------------------------------ +*/
public Type getDeviceExtType()
{
  return BAaPhpPointDeviceExt.TYPE;
}

/**
 * These accessors cast without checking, so they throw ClassCastException when the extension sits
 * outside an AaPhp network, device or point device ext.
 */
public final BAaPhpNetwork getAaPhpNetwork()
{
  return (BAaPhpNetwork)getNetwork();
}
public final BAaPhpDevice getAaPhpDevice()
{
  return (BAaPhpDevice)getDevice();
}
public final BAaPhpPointDeviceExt getAaPhpPointDeviceExt()
{
  return (BAaPhpPointDeviceExt)getDeviceExt();
}
/*+ ------------------------------------------------------------ +*/
/*+ BAaPhpProxyExt properties +*/
/*+ ------------------------------------------------------------ +*/
////////////////////////////////////////////////////////////////
// aaPhpOrd
////////////////////////////////////////////////////////////////
public static final Property aaPhpOrd   = newProperty( 0, BAaPhpDefaultOrd.make( "aaphp:|" ), null );
/**
 * The default value is a BAaPhpDefaultOrd made from the string "aaphp:|".
 */
public BAaPhpOrd getAaPhpOrd()                          { return (BAaPhpOrd)get( aaPhpOrd ); }
public void setAaPhpOrd( BAaPhpOrd v )                  { set( aaPhpOrd, v, null ); }
////////////////////////////////////////////////////////////////
// pollFreq
////////////////////////////////////////////////////////////////
public static final Property pollFrequency   = newProperty( 0, BPollFrequency.normal, null );
public BPollFrequency getPollFrequency()  { return (BPollFrequency)get( pollFrequency ); }
public void setPollFrequency( BPollFrequency v )  { set( pollFrequency, v, null ); }
////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////
public static final Action forceRead = newAction(0, null);
public void forceRead() { invoke( forceRead, null, null ); }
public void doForceRead()
{
  System.out.println( "doForceRead()" );
  // postAsync runs poll on the network's async queue instead of the thread that invoked the
  // action; the println only writes to the console.
  getAaPhpNetwork().postAsync( new Runnable() { public void run() { poll(); }} );
}

public static final Action forceWrite = newAction(0, null);
public void forceWrite() { invoke( forceWrite, null, null ); }
public void doForceWrite()
{
  // Any exception from write is printed and swallowed, so the action never reports failure to its
  // caller.
  try { write( null ); } catch( Exception x ) { x.printStackTrace(); }
}
//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType( BAaPhpProxyExt.class );
}
