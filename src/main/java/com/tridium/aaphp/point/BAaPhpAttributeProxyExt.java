/*
 * Reads and writes one attribute of an AaPhp device as a proxy point. A poll sends a read request
 * for the point's ord, and a good reply becomes a boolean, numeric, string or enum status value,
 * chosen by point type and facets. The conversion the reply carries is cached in attrConv. Writes
 * reuse it to turn the outgoing value back into a raw long, so a write made before any read
 * triggers a read first. A successful write is followed by a fresh poll when the point is
 * subscribed.
 */
package com.tridium.aaphp.point;

import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.datatypes.BAaPhpOrd;
import com.tridium.aaphp.messages.AaPhpReadAttributeRequest;
import com.tridium.aaphp.messages.AaPhpReadAttributeResponse;
import com.tridium.aaphp.messages.AaPhpWriteAttributeRequest;
import com.tridium.aaphp.messages.AaPhpWriteAttributeResponse;
import com.tridium.aaphp.util.AaPhpAttributeConversion;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpAttributeProxyExt represents an Attribute proxy point
 */
public class BAaPhpAttributeProxyExt extends BAaPhpProxyExt
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpAttributeProxyExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
  // Polling
  ////////////////////////////////////////////////////////////////

  protected void pollForData()
  {
    BAaPhpNetwork network = (BAaPhpNetwork)getNetwork();

    try
    {
      String ord = getAaPhpOrd().getAaPhpOrd();
      // A null reply is treated as a device timeout. An error reply is reported with its message
      // after an AaPhpError: prefix.
      AaPhpReadAttributeResponse response = (AaPhpReadAttributeResponse)network.sendSync(new AaPhpReadAttributeRequest(getDeviceAddress(), ord));

      if (response == null)
        readFail("device timeout");
      else
        if (response.isError())
          readFail(new StringBuffer().append("AaPhpError:").append(response.getErrorMsg()).toString());
        else
          processResponseData(response);
    }
    catch(Exception e)
    {
      // Any exception, including a failed cast of the reply, fails the read with the exception
      // text.
      readFail(e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Attribute points report no overridden state, so this always returns false.
   */
  protected boolean discoverOverriddenState(BAaPhpOrd ord)
  {
    return false;
  }

  ////////////////////////////////////////////////////////////////
  // Process data
  ////////////////////////////////////////////////////////////////

  void processResponseData(AaPhpReadAttributeResponse response)
  {
    // Retrieve attribute conversion
    attrConv = response.getAttrConv();

    // Create status
    BStatus status = overriddenState ? BStatus.overridden : BStatus.ok;

    // Convert to point value depending on point type
    if ( isBoolean() )
      readOk( new BStatusBoolean( response.getBooleanValue ( getPointFacets() ), status ) );
    else if( isNumeric() )
      readOk( new BStatusNumeric( response.getFloatValue( getPointFacets() ), status ) );
    else if( isString() )
      readOk( new BStatusString ( response.getStringValue( getPointFacets() ), status ) );
    else if( isEnum() )
      readOk( new BStatusEnum( BDynamicEnum.make( response.getIntValue( getPointFacets() ) ), status ) );
    else
      throw new BajaRuntimeException( "Please fix my program! Unexpected point type." );
  }

  ////////////////////////////////////////////////////////////////
  // Write
  ////////////////////////////////////////////////////////////////

  public void doWrite(BStatusValue out)
  {
    System.out.println( "doWrite " + this );

    // If out is null, write the value from getWriteValue() instead.
    if (out == null)
      updateOutput(getWriteValue());
    else
      updateOutput(out);

    // Polls straight after the write, so a subscribed point shows the device's value again. An
    // unsubscribed point waits for its next read.
    if (getParentPoint().isSubscribed())
      poll();
  }

  /**
   * Sends the converted value and returns true only when the device answers without error. A point
   * that is not operational is skipped and returns false, with no write status set.
   */
  boolean updateOutput(BStatusValue out)
  {
    boolean rv = false;

    if (isUnoperational())
      return false;

    BAaPhpNetwork network = (BAaPhpNetwork)getNetwork();
    try
    {
      AaPhpWriteAttributeResponse response = (AaPhpWriteAttributeResponse)network.sendSync(
                                             new AaPhpWriteAttributeRequest(
                                             getDeviceAddress(),
                                             getAaPhpOrd().getAaPhpOrd(),
                                             getRawAaPhpData(out)));
      if (response == null)
      {
        writeFail("device timeout");
        // Only a timeout also marks the device's ping as failed. An error reply still shows the
        // device answered, so only the write fails.
        getDevice().pingFail("timeout");
      }
      else
        if (response.isError())
        {
          writeFail("error writing point:" + response.getErrorMsg());
        }
        else
        {
          writeOk(out);
          rv = true;
        }
    }
    catch(Exception e)
    {
      // Exceptions, such as one thrown while converting the value, fail the write and leave the
      // result false.
      writeFail(e.toString());
      e.printStackTrace();
    }

    return rv;
  }

  long getRawAaPhpData(BStatusValue out)
  {
    // a write before any read: read the attribute first to learn its conversion
    if (attrConv == null)
      pollForData();
    // The point type decides the cast and the conversion. Booleans and numbers convert directly,
    // strings also need the point facets, and an enum is written by its ordinal.
    if (isBoolean() )
      return attrConv.getRawValueFor( ((BStatusBoolean)out).getBoolean() );
    else if (isNumeric() )
      return attrConv.getRawValueFor( ((BStatusNumeric)out).getNumeric() );
    else if (isString() )
      return attrConv.getRawValueFor( ((BStatusString)out).getValue(), getPointFacets() );
    else if (isEnum() )
      return attrConv.getRawValueFor( ((BStatusEnum)out).getValue().getOrdinal() );
    else
      throw new IllegalStateException("Unsupported BStatusValue type: " + out.getClass());
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  AaPhpAttributeConversion attrConv;
  /**
   * When true, processResponseData tags each value it reads with BStatus.overridden instead of
   * BStatus.ok.
   */
  boolean overriddenState;

}
