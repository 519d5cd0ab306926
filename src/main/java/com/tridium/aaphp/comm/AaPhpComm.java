package com.tridium.aaphp.comm;

import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.serial.SerialComm;

import javax.baja.sys.BRelTime;

/**
 * AaPhpComm is the object used to send messages to the AaPhp device in the session layer.
 *
 */
public class AaPhpComm
  extends SerialComm
{
  public Message transmit(Message request, BRelTime responseTimeout, int retryCount) 
  {  
    // Drop any bytes left from an earlier exchange so the reply to this request is framed from an
    // empty buffer.
    commReceiver.resetReceiveBuffer();
    
    return super.transmit(request, responseTimeout, retryCount);  
  }
  
  /**
   * The receiver is also kept as its own type so transmit can reset its buffer.
   */
  public AaPhpComm(BAaPhpNetwork network, AaPhpCommReceiver receiver) { 
    super(network, receiver);
    commReceiver = receiver;
  }
  
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private AaPhpCommReceiver commReceiver;
}
