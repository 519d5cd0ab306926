/*
 * Proxies one star attribute of an AaPhp device for its parent control point, adding device writes
 * for time, date and controlled-variable (CV) overrides. started() and changed() call three check
 * methods, which add or remove transient actions on the parent point. Time and date actions follow
 * the ord's numeric encoding type (24 for time, 49 for date); override actions appear on a
 * read-only CV that needs a prewrite. Action handlers post requests to the network, while the
 * BTime and BAbsTime setters and the prewrite helpers send synchronously and report through
 * writeOk or writeFail. Each poll reads the prewrite attribute to refresh the inherited
 * overriddenState before the inherited poll runs.
 */
package com.tridium.aaphp.point;

import com.tridium.aaphp.datatypes.BAaPhpOrd;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpPrewriteAttributeEnum;
import com.tridium.aaphp.messages.AaPhpReadAttributeRequest;
import com.tridium.aaphp.messages.AaPhpReadAttributeResponse;
import com.tridium.aaphp.messages.AaPhpResponse;
import com.tridium.aaphp.messages.AaPhpSimpleAckResponse;
import com.tridium.aaphp.messages.AaPhpWriteAttributeRequest;
import com.tridium.aaphp.messages.AaPhpWriteAttributeResponse;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

// Attribute proxy extension for star attributes, with prewrite handling and
// time, date and CV override actions on the parent point.
public class BAaPhpStarProxyExt extends BAaPhpAttributeProxyExt
{

  public BAaPhpStarProxyExt()
  {
  }

  // ord
  public BAaPhpOrd getAaPhpOrd()
  {
    return (BAaPhpOrd)get(aaPhpOrd);
  }
  public void setAaPhpOrd(BAaPhpOrd val)
  {
    set(aaPhpOrd, val, null);
  }
  /**
   * Defaults to a fresh BAaPhpStarAttribute, so getAaPhpOrd() can always be cast to
   * BAaPhpStarAttribute as the methods below do.
   */
  public final static Property aaPhpOrd = newProperty(0, new BAaPhpStarAttribute(), null);

  // AaPhpPrewriteAttribute
  public BAaPhpPrewriteAttributeEnum getPrewriteAttribute() { return (BAaPhpPrewriteAttributeEnum)get(prewriteAttribute); }
  public void setPrewriteAttribute(BAaPhpPrewriteAttributeEnum val) { set(prewriteAttribute, val, null); }
  /**
   * Hidden by default; checkCvOverrideAction() clears HIDDEN only for a read-only point proxying
   * "CV", and nothing here sets it back.
   */
  public static final Property prewriteAttribute = newProperty(Flags.HIDDEN, BAaPhpPrewriteAttributeEnum.none, null);

  public static final Type TYPE = Sys.loadType(BAaPhpStarProxyExt.class);
  public Type getType() { return TYPE; }

  /**
   * The action checks run after super.started() so they see the restored ord and parent point.
   * Because the actions are added as transient, these calls rebuild them on each start.
   */
  public void started() throws Exception
  {
    super.started();
    checkCvOverrideAction();
    checkTimeAction();
    checkDateAction();
  }

  /**
   * Ignores changes until the ext is running, since started() performs the same checks itself.
   */
  public void changed(Property property, Context cx)
  {
    super.changed(property, cx);
    if (!isRunning()) return;

    // A new prewrite choice can change which override actions exist. The read state is reset and
    // the last read value is pushed back to the output.
    if (property.equals(prewriteAttribute))
    {
      checkCvOverrideAction();
      readReset();
      writeOk(getReadValue());
    }
    // A new address makes the current value stale. Writable points queue their desired value
    // again, every action is re-evaluated for the new encoding type and attribute, and a read is
    // forced so the value comes from the new address.
    if (property.equals(aaPhpOrd))
    {
      setStale(true, null);
      if (getParentPoint().isWritablePoint())
      {
        getTuning().writeDesired();
      }
      checkTimeAction();
      checkDateAction();
      checkCvOverrideAction();
      doForceRead();
    }
  }

  /**
   * Copies the response's attribute conversion into the inherited attrConv and writes its AaPhp
   * type into the star ord before the inherited processing runs. The encoding type that the time
   * and date checks test is therefore the one learned from the device.
   */
  void processResponseData(AaPhpReadAttributeResponse response)
  {
    // Keep the ord's numeric encoding type in step with the attribute conversion.
    attrConv = response.getAttrConv();

    BAaPhpStarAttribute star = (BAaPhpStarAttribute)getAaPhpOrd();
    star.setNumericEncodingType(attrConv.getAaPhpType());

    super.processResponseData(response);
  }

  ////////////////////////////////////////////////////////////////
  // Set Time Action and associated methods
  ////////////////////////////////////////////////////////////////

  public void checkTimeAction()
  {
    // Keeps at most the one "AdjustTime" action while the encoding is 24, and strips every time
    // action for any other encoding.
    BControlPoint point = getParentPoint();
    BAaPhpSetTimeAction[] timeActions = point.getChildren(BAaPhpSetTimeAction.class);
    BAaPhpStarAttribute star = (BAaPhpStarAttribute) this.getAaPhpOrd();
    
    switch (star.getNumericEncodingType()) {
    case 24: 
    {        
      // if we dont have a time action, add one.
      if (timeActions.length == 0)
      {
        BAaPhpSetTimeAction action = new BAaPhpSetTimeAction();        
        getParentPoint().add("AdjustTime",action, Flags.TRANSIENT);
      }
      break;
    }
    default: 
    {
      // remove any existing action(s)
      for (int i = 0; i < timeActions.length; ++i)
      {
        getParentPoint().remove(timeActions[i]);
      }
    }
    }
  }

  /**
   * Action handler: anything other than a BTime, or an attribute not encoded as time, is dropped
   * without a write or failure status. The write itself is queued through postWrite, not sent on
   * this thread.
   */
  public void setTimeAttribute(BValue timeVal, Context cx)
  {
    if (timeVal instanceof BTime) 
    {
      getLog().trace(new StringBuffer(128)
                               .append("Set Time Attribute on ")
                               .append(this)
                               .append(":value=")
                               .append(timeVal)
                               .toString());
      BAaPhpStarAttribute star = (BAaPhpStarAttribute) this.getAaPhpOrd();
      switch (star.getNumericEncodingType()) 
      {
        
        case 24: 
        {
          
          // Post the request for sending.
          getAaPhpNetwork().postWrite(new AaPhpSetTimeRequest(this, (BTime) timeVal));
          
          break;
        }
        default: 
        {
          // attribute is not a time, cannot set time
        }
      }
    }
  }

  /**
   * Sets the device's time value for attributes 
   * with time encoding (24).
   */
  public boolean setTimeAttribute(BTime timeVal)
  {
    // Blocks on sendSync. Seconds appear in the trace but only hour and minute are encoded.
    getLog().trace(new StringBuffer("setTimeAttribute:").append(timeVal).append(' ')
                                                        .append(timeVal.getHour()).append(':')
                                                        .append(timeVal.getMinute()).append(':')
                                                        .append(timeVal.getSecond()).toString());
    
    long value;
    int hour;
    int minute;

    // Each decimal digit gets its own nibble, minute in the high byte and hour in the low byte.
    // For 14:35, minute 35 gives 0x3500 and hour 14 gives 0x0014, so 0x3514 is sent.
    hour = timeVal.getHour();
    minute = timeVal.getMinute();

    // BCD encoded as MMHH
    value = (
         ( ((minute/10) << 12) & 0xF000 | ((minute%10) << 8) & 0x0F00) |
         ( ((hour/10) << 4) & 0x00F0) | ( (hour%10) & 0x000F) );

    AaPhpWriteAttributeRequest setRequest = 
      new AaPhpWriteAttributeRequest(this.getDeviceAddress(),
                                     this.getAaPhpOrd().getAaPhpOrd(), value);
    AaPhpWriteAttributeResponse setResponse = 
      (AaPhpWriteAttributeResponse) getAaPhpNetwork().sendSync(setRequest);
    // A null response is treated as a timeout, and the device's ping also fails. An error response
    // fails only this write.
    if (setResponse == null) 
    {
      writeFail("device time out while setting time value");
      getDevice().pingFail("timeout");
      return false;
    } 
    else if (setResponse.isError()) 
    {
      writeFail(new StringBuffer("error while setting time value:").append(
        setResponse.getErrorMsg()).toString());
      return false;
    } 
    else 
    {  
      // Set it on the output point as well.
      writeOk( new BStatusString(timeVal.toString( BFacets.make("showDate",BBoolean.make(false)) )) );
      return true;
    }
  }

  ////////////////////////////////////////////////////////////////
  // Set Date Action and associated methods
  ////////////////////////////////////////////////////////////////

  public void checkDateAction()
  {
    // Same pattern as checkTimeAction: at most one "AdjustDate" action while the encoding is 49;
    // every date action is removed otherwise.
    BControlPoint point = getParentPoint();
    BAaPhpSetDateAction[] dateActions = point.getChildren(BAaPhpSetDateAction.class);
    BAaPhpStarAttribute star = (BAaPhpStarAttribute) this.getAaPhpOrd();
    
    switch (star.getNumericEncodingType()) {
    case 49: 
    {
      // we have a date, make sure we have a date action                  
      if (dateActions.length == 0)
      {
       BAaPhpSetDateAction action = new BAaPhpSetDateAction(); 
       getParentPoint().add("AdjustDate",action, Flags.TRANSIENT);
      }
      break;
    }
    default: 
    {
      // remove any existing action(s)
      for (int i = 0; i < dateActions.length; ++i) 
      {
        getParentPoint().remove(dateActions[i]);
      }
    }

    }
  }

  /**
   * Action handler: values that are not BAbsTime, or attributes not encoded as dates, are dropped
   * silently. Date writes are queued through postWrite.
   */
  public void setDateAttribute(BValue dateVal, Context cx)
  {
    if (dateVal instanceof BAbsTime) 
    {
      getLog().trace(new StringBuffer(128).append(
          "Set Date Attribute on ").append(this).append(":value=").append(
          (BAbsTime) dateVal).toString());
      BAaPhpStarAttribute star = (BAaPhpStarAttribute) this.getAaPhpOrd();
      switch (star.getNumericEncodingType()) 
      {
      
      case 49: 
      {
        
        // Post the request for sending.
        getAaPhpNetwork().postWrite(new AaPhpSetDateRequest(this, (BAbsTime) dateVal));
        
        break;
      }
      default: 
      {
        // attribute is not a date, cannot set date
      }
      }
    }
  }

  /**
   * Sets the device's date value for attributes 
   * with date encoding (49).
   */
  public boolean setDateAttribute(BAbsTime dateTime) 
  {
    long value;
    int year;
    int day;
    int month;

    // getMonthOfYear() gives the month number used for the digit split. Day is read the same way
    // as the month digits are packed.
    year = dateTime.getYear();
    month = dateTime.getMonth().getMonthOfYear();
    day = dateTime.getDay();
    
    // BCD encoded as YYYYMMDD
    value = 
      ( ((year/1000) << 28) & 0xF0000000) |
      ( (((year%1000)/100) << 24) & 0x0F000000) |
      ( (((year%100)/10) << 20) & 0x00F00000) |
      ( ((year%10) << 16) & 0x000F0000) |
      ( ((month/10) << 12) & 0x0000F000) |
      ( ((month%10) << 8) & 0x00000F00) |
      ( ((day/10)<<4) & 0x000000F0) |
      ( (day%10) & 0x0000000F);

    AaPhpWriteAttributeRequest setRequest = 
      new AaPhpWriteAttributeRequest(this.getDeviceAddress(),
                                     this.getAaPhpOrd().getAaPhpOrd(), value);
    AaPhpWriteAttributeResponse setResponse = 
      (AaPhpWriteAttributeResponse) getAaPhpNetwork().sendSync(setRequest);
    // Failure handling matches the time write: a timeout also fails the device ping, and a device
    // error only fails the write.
    if (setResponse == null) 
    {
      writeFail("device time out while setting date value");
      getDevice().pingFail("timeout");
      
      return false;
    }  
    else if (setResponse.isError()) 
    {
      writeFail(new StringBuffer("error while setting date value:").append(
        setResponse.getErrorMsg()).toString());
      return false;
    } 
    else 
    {  
      // Set it on the output point as well.
      writeOk( new BStatusString(dateTime.toString( BFacets.make("showTime",BBoolean.make(false)) )) );
      return true;
    }
  }

  ////////////////////////////////////////////////////////////////
  // CV override methods
  ////////////////////////////////////////////////////////////////

  public void checkCvOverrideAction() 
  {
    // Unhides the prewrite choice on a read-only CV point, so the user can choose the attribute
    // that makes the CV writable.
    BAaPhpStarAttribute star = (BAaPhpStarAttribute) this.getAaPhpOrd();
    if (star.getAttr().equals("CV")) 
    {
      // On a read-only CV point, clear the HIDDEN flag of the prewrite attribute property.
      if (!getParentPoint().isWritablePoint()) 
      {
        setFlags(prewriteAttribute,getFlags(prewriteAttribute) & ~Flags.HIDDEN);
      }
    }

    // Every existing override and reset action is removed first, so repeated calls never leave
    // duplicates or actions named for an earlier prewrite choice.
    BControlPoint point = getParentPoint();
    BAaPhpCvOverrideAction[] overrideActions = point.getChildren(BAaPhpCvOverrideAction.class);
    BAaPhpCvResetOverrideAction[] resetActions =  point.getChildren(BAaPhpCvResetOverrideAction.class);
                                             
    // Remove any existing override actions; fresh ones are added below.
    for (int i = 0; i < overrideActions.length; ++i) 
    {
      getParentPoint().remove(overrideActions[i]);
    }
    for (int i = 0; i < resetActions.length; ++i) 
    {
      getParentPoint().remove(resetActions[i]);
    }

    // If its the Controlled Variable on a readonly, lets put an override action on it!
    if (!getParentPoint().isWritablePoint() 
        && ( star.getAttr().equals("CV"))
        && (getPrewriteAttribute().prewriteRequired())) 
      {
        BAaPhpCvOverrideAction overrideAction = new BAaPhpCvOverrideAction();
        // The action argument takes the type of the point's current value, for example numeric or
        // boolean, so the override matches what the point holds.
        overrideAction.setParameterTypeSpec(getParentPoint().getStatusValue().getValueValue().getType().getTypeSpec());

        // Prewrite attribute "OI" names the pair Override/CancelOverride; any other prewrite
        // attribute uses Manual/Auto.
        if (getPrewriteAttribute().getAttribute().equals("OI")) 
        {
          getParentPoint().add("Override", overrideAction, Flags.TRANSIENT);
        } 
        else 
        {
          getParentPoint().add("Manual", overrideAction, Flags.TRANSIENT);
        }

        BAaPhpCvResetOverrideAction resetAction = new BAaPhpCvResetOverrideAction();
        if (getPrewriteAttribute().getAttribute().equals("OI")) 
        {
          getParentPoint().add("CancelOverride", resetAction, Flags.TRANSIENT);
        } 
        else
        {
          getParentPoint().add("Auto", resetAction, Flags.TRANSIENT);
        }
    } 
  }

  // Action. 
  public void setCvOverride(BValue value, Context cx) 
  {  
    getLog().trace(new StringBuffer(128)
                             .append("Set CV override on ")
                             .append(this)
                             .append(":value=")
                             .append(value)
                             .toString());
    // If the point became writable, the attribute is no longer CV, or no prewrite is required, the
    // request is skipped without any status change.
    BAaPhpStarAttribute star = (BAaPhpStarAttribute) this.getAaPhpOrd();
  
    // Its not writable and its being overriden.
    if (!getParentPoint().isWritablePoint() 
         && ( star.getAttr().equals("CV")) 
         && (getPrewriteAttribute().prewriteRequired())) 
    {     
      // Post for async sending.
      getAaPhpNetwork().postWrite(new AaPhpCvOverrideRequest(this, value));           
    }
  } 
  
  // Action. 
  public void resetCvOverride(BValue value, Context cx) 
  {
    getLog().trace(new StringBuffer(128)
                             .append("Reset CV override on ")
                             .append(this)
                             .toString());

    // Same gate as setCvOverride; the value argument is not used for the reset.
    BAaPhpStarAttribute star = (BAaPhpStarAttribute) this.getAaPhpOrd();

    // Its not writable and its being overriden.
    if (!getParentPoint().isWritablePoint() 
        && (star.getAttr().equals("CV")) 
        && (getPrewriteAttribute().prewriteRequired())) 
    {
      // Send the clearing write on the network's async queue.
      getAaPhpNetwork().postAsync(new Runnable() 
      {
        public final void run() 
        {
          // Works on a newCopy() so the ext's own ord keeps pointing at the CV.
          BAaPhpStarAttribute prewriteOrd = (BAaPhpStarAttribute) getAaPhpOrd()
              .newCopy();
          // Address the prewrite attribute instead of the CV.
          prewriteOrd.setAttr(getPrewriteAttribute().getAttribute());

          // Writes the prewrite's make-unwritable value, the counterpart of the make-writable
          // value sent by prewriteAttribute().
          AaPhpWriteAttributeRequest clearRequest = new AaPhpWriteAttributeRequest(getDeviceAddress(),
              prewriteOrd.getAaPhpOrd(),
              getPrewriteAttribute().getMakeUnwritableValue());

          AaPhpWriteAttributeResponse clearResponse = (AaPhpWriteAttributeResponse) getAaPhpNetwork()
              .sendSync(clearRequest);
          // A timeout fails the write and the device ping. An error response fails only the write.
          // Success leaves the status unchanged here.
          if (clearResponse == null) 
          {
            writeFail("device time out while clearing override");
            getDevice().pingFail("timeout");  
          } 
          else
          {
            if (clearResponse.isError()) 
            {
              writeFail(new StringBuffer("error clearing override:").append(clearResponse.getErrorMsg()).toString());
            }
          }
        }
      });
    }
  }
  
////////////////////////////////////////////////////////////////
// Writing Attributes
////////////////////////////////////////////////////////////////

  // return true if the output of the ProxyExt was updated to be
  // the value.
  boolean updateOutput(BStatusValue value)
  {
    // The prewrite must succeed before the value write. On failure the output is not updated and
    // the inherited updateOutput is never called.
    if (!prewriteAttribute())
    {
      writeFail("unable to set override or manual");
      return false;
    }
    else
    {
      return super.updateOutput(value);
    }
  }
  
  /**
   * Returns true without network traffic when no prewrite is needed. Otherwise it writes the
   * make-writable value to the prewrite attribute and reports success only when a non-error
   * response arrives.
   */
  boolean prewriteAttribute()
  {
    // does the attribute being written to need a prewrite.
    if ( !getPrewriteAttribute().prewriteRequired() ) return true;
    // Address the prewrite attribute instead of the proxied one.
    String attr = getPrewriteAttribute().getAttribute();
    // A copy is addressed so the ord that the ext polls and writes is left unchanged.
    BAaPhpStarAttribute prewriteOrd = (BAaPhpStarAttribute) getAaPhpOrd().newCopy();
    prewriteOrd.setAttr(attr);

    // Now we need to override the ord from the ProxyExt and replace it
    AaPhpWriteAttributeRequest req = new AaPhpWriteAttributeRequest(getDeviceAddress(),
        prewriteOrd.getAaPhpOrd(),
        getPrewriteAttribute().getMakeWritableValue());

    // Sent synchronously rather than through the network worker.
    AaPhpResponse rsp = (AaPhpSimpleAckResponse) getAaPhpNetwork().sendSync(req);

    // Timeout and error both return false without setting status themselves; updateOutput turns
    // either into a writeFail.
    if (rsp == null) 
    { // write time out
      return false;
    }
    else  if (rsp.isError()) 
    { // error response
      return false;
    }
    else  
    { //successful send
      return true;
    }
  }

//---------------------------------------------------------------
// Override the PollReadTuning cycle
//---------------------------------------------------------------

  protected void pollForData()
  {
    // The override state only matters for a CV that needs a prewrite; every other case clears the
    // flag, so a stale true never carries into a later poll.
    BAaPhpStarAttribute star = (BAaPhpStarAttribute)getAaPhpOrd();
    if (star.getAttr().equals("CV") && getPrewriteAttribute().prewriteRequired())
    {
      // Reads the prewrite attribute, not the CV, through a copy of the ord.
      BAaPhpStarAttribute ord = (BAaPhpStarAttribute) star.newCopy();
      ord.setAttr(getPrewriteAttribute().getAttribute());

      overriddenState = discoverOverriddenState(ord);
    } 
    else
      overriddenState = false;
    // Runs after overriddenState is refreshed, so the inherited poll sees the current value.
    super.pollForData();
  }

  /**
   * Sends a synchronous read of the given ord and interprets its boolean through the prewrite
   * enum's isOverridden().
   */
  protected boolean discoverOverriddenState(BAaPhpOrd alt)
  {
    // Stays false whenever the read times out, returns an error or throws, so a failed read counts
    // as not overridden.
    boolean isOverridden = false; // DEFAULT

    try
    {
      String ord = alt.getAaPhpOrd();

      // Begin reading
      AaPhpReadAttributeRequest req = new AaPhpReadAttributeRequest(this.getDeviceAddress(), ord);
      AaPhpReadAttributeResponse rsp = (AaPhpReadAttributeResponse)getAaPhpNetwork().sendSync(req);
      if (rsp == null) // read time out
      {
        // Failures are reported through readFail on this ext even though the alternate attribute
        // was read, not the proxied one.
        readFail("device timeout");                        
      }
      else if ( rsp.isError() ) // AaPhp says it failed
      {
        readFail(new StringBuffer("AaPhpError reading override attribute:")
          .append(rsp.getErrorMsg()).toString());
      }
      else // successfully read
      {                                                       	
        isOverridden = getPrewriteAttribute().isOverridden(rsp.getBooleanValue(null));
      } 
    } 
    catch (Exception e) 
    {
      // Catches any exception from the request, cast or decode, so a failed override read does not
      // abort the poll that called it.
      readFail("" + e);
      e.printStackTrace();                
    }

    return isOverridden;
  }

}
