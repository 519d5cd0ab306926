/*
 * Reads one carriage-return-terminated response frame from the serial input stream into a byte
 * buffer, using a small state machine. initReceiveState picks the starting state from the request
 * type and clears the buffer. receive then consumes bytes until the frame ends, and hands back the
 * collected bytes as a received message. The same message object is reused on every call after the
 * first.
 */
package com.tridium.aaphp.comm;

import com.tridium.aaphp.messages.AaPhpReceivedMessage;
import com.tridium.aaphp.messages.AaPhpWhoAreYouRequest;
import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.io.ByteBuffer;

public class AaPhpCommReceiver
  extends CommReceiver
{
////////////////////////////////////////////////////////////////
// Init state
////////////////////////////////////////////////////////////////
    
  public void initReceiveState(Message request) 
  {
    // A who-are-you reply is framed differently: its first byte is kept whatever it is, with no
    // start-character check.
    if (request instanceof AaPhpWhoAreYouRequest) {
      state = FRAME_WHO_ARE_U_RSP;
    }
    else state = WAIT_FOR_START;
        
    // Clearing here drops any bytes left over from an earlier exchange, so they are not prefixed
    // to this frame.
    resetReceiveBuffer();
  }

////////////////////////////////////////////////////////////////
// Receive
////////////////////////////////////////////////////////////////

  /** 
   * Read a response, terminated by a carriage return.
   */
  protected ReceivedMessage receive()
    throws Exception
  {
    boolean foundIt = false;

    while (!foundIt) {
      int ch;
      boolean inputReady;
      
      // A return of -1 counts as no input; the loop keeps polling rather than failing.
      if((ch=getInputStream().read()) == -1) inputReady=false;
      else inputReady=true;
      
      // Masking only matters for real bytes; after -1 it gives 255, but inputReady is false, so
      // that value is never used.
      ch &= 0xff;
      
      if (inputReady) {

        // No case handles IDLE, so bytes that arrive after a frame ends are dropped until
        // initReceiveState runs again.
        switch (state) {
          case WAIT_FOR_START:
            // Bytes before a start character are discarded and the start character itself is kept.
            // For example, "xx=12\r" yields the bytes "=12" with length 3.
            if( ch == '=' || ch == '?' || ch == '*' ){
              rcvBuffer.write((byte)ch);
              state = READ_DATA;
            }
            break;
          case FRAME_WHO_ARE_U_RSP:
            rcvBuffer.write((byte)ch);
            state = READ_DATA;
            break;
          case READ_DATA:
            // The terminating carriage return is not stored in the frame.
            if (ch == '\r') {
              foundIt = true;
              state = IDLE;
            }
            else
              rcvBuffer.write((byte)ch);
            break;

        }
      }
    }
    
    // After the first call, the same object gets its bytes and length replaced, so an earlier
    // result changes too.
    if(msg == null) {
      msg = new AaPhpReceivedMessage(rcvBuffer.getBytes(), rcvBuffer.getLength());
    }
    else {
      msg.setBytes(rcvBuffer.getBytes());
      msg.setLength(rcvBuffer.getLength());
    }
    
    // The buffer is cleared so that the next frame starts empty.
    resetReceiveBuffer();
    
    return msg;
  }

////////////////////////////////////////////////////////////////
// Buffer
////////////////////////////////////////////////////////////////

  public synchronized void resetReceiveBuffer()
  {
    rcvBuffer.reset();
  }
  
////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  private static final int IDLE              = 0;
  private static final int WAIT_FOR_START    = 1;
  private static final int READ_DATA         = 2;
  private static final int FRAME_WHO_ARE_U_RSP = 3;

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  
  private int state = IDLE;
  private ByteBuffer rcvBuffer = new ByteBuffer();
  private AaPhpReceivedMessage msg = null;
}
