/*
 * Runs an interactive terminal session with one AAPHP controller. User text arrives through the
 * setCommand action and is buffered under a lock. The job's run loop sends that text, or polls the
 * controller when none is waiting. Controller output is fired raw on the textReceived topic and
 * also split into complete lines for the network's terminal history, where the inner KeyLogBuffer
 * records keystrokes in readable form. The session is opened once, serviced at the device's
 * inter-message delay while the job is alive, and closed on exit; an open failure, a controller
 * error or any other exception fails the job.
 */
package com.tridium.aaphp.job;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.BAaPhpStarNetwork;
import com.tridium.aaphp.datatypes.BAaPhpTerminalJobRecord;
import com.tridium.aaphp.enums.BAaPhpTerminalJobRecordTypeEnum;
import com.tridium.aaphp.messages.AaPhpCloseVirtualTerminalRequest;
import com.tridium.aaphp.messages.AaPhpMessageConst;
import com.tridium.aaphp.messages.AaPhpOpenVirtualTerminalRequest;
import com.tridium.aaphp.messages.AaPhpSimpleAckResponse;
import com.tridium.aaphp.messages.AaPhpVirtualTerminalRequest;
import com.tridium.aaphp.messages.AaPhpVirtualTerminalResponse;

import java.util.StringTokenizer;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.TextUtil;

/**
 * BAaPhpVirtualTerminalJob sets up the AAPHP virtual terminal and handles application level data exchange.
 */
public class BAaPhpVirtualTerminalJob 
  extends BSimpleJob 
  implements AaPhpMessageConst
{
  ////////////////////////////////////////////////////////////////
  // Major Fields
  ////////////////////////////////////////////////////////////////


  private BAaPhpDevice device;
  /**
   * The device's network cast to the star network type, which holds the terminal history that
   * every record here goes to.
   */
  private BAaPhpStarNetwork network;
  
  /**
   * Guards keystrokes, which the action thread appends to and the run loop drains.
   */
  private Object stringLock;
  private String keystrokes;
  private KeyLogBuffer keyLog;

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public static final Action setCommand = newAction(Flags.NO_RUN,BString.make(""),null);
  /**
   * Goes through invoke so that the command text reaches doSetCommand as an action.
   */
  public void setCommand(BString command) { invoke(setCommand,command,null); }

////////////////////////////////////////////////////////////////
// Topics
////////////////////////////////////////////////////////////////

  public static final Topic textReceived = newTopic(0, null);

  /**
   * Fired with each raw controller reply and with timeout and error notices; listeners get
   * unprocessed text, unlike the history.
   */
  public void fireTextReceived(BValue text) { fire(textReceived,text,null); }


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BAaPhpVirtualTerminalJob.class);

  public void run(Context cx)
  {
    // An interrupt during this initial five-second wait is swallowed rather than ending the job.
    try { Thread.sleep(5000); } catch (InterruptedException e) {}

    String pendingLine = "";
    boolean closeSession = false;
    
    try
    {
      // Only the device constructor sets device; a job built with the no-arg constructor fails
      // here, and the general catch below records the failure.
      if (device == null)
        throw new IllegalStateException("Must submit thru a AaPhpDevice.submitTerminalJob()");
      
      logMessage("Starting job");
      
      // close any session left open
      closeVirtualTerminal(false);

      if (openVirtualTerminal())
      {
        while (isAlive())
        {
          heartbeat();
          
          // get any keystrokes
          String keystrokes = this.getKeystrokes();
          
          // send data to the controller and get response (if anything)
          String controllerMessage;
          // An empty request is still sent, acting as a poll so controller output is fetched even
          // when nothing was typed.
          if (keystrokes.length() == 0)
            controllerMessage = requestTerminalData("");
          else
          {
            // Keystrokes enter the key log before sending, so a timeout or error on this request
            // records them with that error.
            keyLog.append(keystrokes);
            controllerMessage = requestTerminalData(keystrokes);
          }
          
          // message returned from controller ...
          if (controllerMessage.length() != 0)
          {
            // The partial line kept from the previous pass is joined to the new text before
            // splitting, and any unfinished remainder becomes the new pending line.
            pendingLine = logResults(pendingLine + controllerMessage);
            fireTextReceived(BString.make(controllerMessage));
          }
          
          // wait the minimum inter-message delay
          Thread.sleep(device.getTerminalModeInterMessageDelay().getMillis());
        }
        // Closing waits until after the finally block has written any pending partial line, so
        // that line reaches history before the close status.
        closeSession = true;
      }
      else
      {
        // Reached when the open gets a timeout or an error reply, both of which are already
        // recorded in history by openVirtualTerminal.
        failed(new LocalizableRuntimeException("aaphp", "virtualTerminal.openFailed"));
        logMessage("failed to open virtual terminal");
      }
    }
    catch (InterruptedException e)
    {
      // An interrupt, for example during the inter-message sleep, is treated as a normal end, and
      // the session is closed after logging.
      closeSession = true;
    }
    catch (Exception e)
    {
      // Other errors, including the controller error thrown by requestTerminalData, close the
      // session with history and then fail the job; closeSession stays false, so the session is
      // not closed a second time.
      logMessage("error:"+e.toString());
      if (device != null)
        closeVirtualTerminal(true);

      failed(e);
    }
    finally 
    {
      // The added newline makes logResults record the partial line instead of returning it.
      if (pendingLine.length() > 0)
        logResults(pendingLine+'\n');
    }

    // close the session after any pending partial line has been logged
    if (closeSession)
      closeVirtualTerminal(true);
  }

  public void doSetCommand(BString command)
  {
    receiveKeystrokes(command.getString());
  }
  
  /**
   * If the job is not running, the superclass cancel runs at once without the wait.
   */
  public void doCancel(Context cx)
  {
    if (this.getJobState().isRunning()) {
      this.setJobState(BJobState.canceling);
      //Allow time for the run loop to complete (milliseconds)
      try
      {
        Thread.sleep(2000);
      }
      catch(InterruptedException e){}
    }
    super.doCancel(cx);
  }
  
  ////////////////////////////////////////////////////////////////
  // Utilities
  ////////////////////////////////////////////////////////////////

 /*+ ------------------------------------------------------------
  * Virtual Terminal 
  * ------------------------------------------------------------ */
  
  private final void receiveKeystrokes(String s)
  {
    synchronized (stringLock)
    {
      keystrokes += s;
    }
  }
  
  /**
   * Splits text on newlines, records each complete line in history with space, CR and tab kept as
   * they are, and returns a trailing fragment that has no newline yet. For example, "abc\nde"
   * records abc and returns de, while "abc\n" returns an empty string. StringTokenizer skips empty
   * tokens, so blank lines are never recorded.
   */
  private final String logResults(String fromController)
  {

    boolean endsWithNewline = fromController.endsWith("\n");
    
    StringTokenizer st = new StringTokenizer(fromController, "\n");
    while (st.hasMoreTokens())
    {
      String line = st.nextToken();
      // an incomplete last line is returned to be completed by later data
      if (!st.hasMoreTokens() && !endsWithNewline)
        return line;
      
      StringBuffer readable = new StringBuffer();
      appendPrettyString(line, readable, true);
      
      network.getTerminalHistory().append(
        new BAaPhpTerminalJobRecord(
          ""+device.getAddress(), 
          readable.toString(), 
          BAaPhpTerminalJobRecordTypeEnum.line
        )
      );
        
      // record keylog (if any) for records
      keyLog.recordHistory();
    }
    return "";
  }
  
  /**
   * Reads and clears the buffered text in one locked step, so a command that arrives between the
   * read and the reset is not lost.
   */
  private final String getKeystrokes()
  {
    synchronized (stringLock)
    {
      String ret = keystrokes;
      keystrokes = "";
      return ret;
    }
  }
  
  /**
   * Sends keyData, possibly empty, and returns the controller's text, or an empty string when the
   * reply is empty or the request times out. A timeout records the pending keys and a notice and
   * lets the loop carry on, while an error reply records the same and then throws.
   */
  private final String requestTerminalData(String keyData)
    throws Exception
  {
    try
    {
      AaPhpVirtualTerminalRequest request =
        new AaPhpVirtualTerminalRequest(((BAaPhpNetwork)device.getNetwork()).translateAddress(device.getAddress()), keyData);
      AaPhpVirtualTerminalResponse response = (AaPhpVirtualTerminalResponse)device.getAaPhpNetwork().sendSync(request);
      
      if (response == null)
      {
        // The key log is written as an error record here and then cleared directly, so
        // recordHistory does not record the same keys again as keystrokes.
        fireTextReceived(BString.make("\ndevice timeout\n"));
        network.getTerminalHistory().append(
          new BAaPhpTerminalJobRecord(
            ""+device.getAddress(), 
            keyLog.toString(), 
            BAaPhpTerminalJobRecordTypeEnum.error
          )
        );
        // the keystrokes are recorded with the error, not again later
        keyLog.sb.setLength(0);
          
        network.getTerminalHistory().append(
          new BAaPhpTerminalJobRecord(
            ""+device.getAddress(), 
            "Response timeout requesting virtual terminal data", 
            BAaPhpTerminalJobRecordTypeEnum.error
          )
        );
 
        
        return "";
      }
      else
      if (response.isError())
      {
        String errorMsg = response.getErrorMsg();
        fireTextReceived(BString.make("\n"+errorMsg+'\n'));
        network.getTerminalHistory().append(
          new BAaPhpTerminalJobRecord(
            ""+device.getAddress(), 
            keyLog.toString(), 
            BAaPhpTerminalJobRecordTypeEnum.error
          )
        );
        // the keystrokes are recorded with the error, not again later
        keyLog.sb.setLength(0);

        network.getTerminalHistory().append(
          new BAaPhpTerminalJobRecord(
            ""+device.getAddress(), 
            "AaPhpError: "+errorMsg, 
            BAaPhpTerminalJobRecordTypeEnum.error
          )
        );

        // Throwing ends the run loop through its general exception handler, which closes the
        // session and fails the job.
        throw new Exception("PhpError:"+errorMsg);
      }
      else
      if (response.isEmpty())
      {
        return "";
      }
      else // message rxd
      {
        return response.getMessageText();
      }
      
    }
    catch (Exception e)
    {
      throw e;
    }
  }
 
  /*+ ------------------------------------------------------------
   * OPEN/CLOSE COMM SESSION 
   * ------------------------------------------------------------ */
  
  private final boolean openVirtualTerminal()
  {
    // allow three times the network response timeout
    BRelTime tmo = BRelTime.make(device.getAaPhpNetwork().getResponseTimeout().getMillis() * 3);
    
    // Returns true only on a plain acknowledgement; a timeout or an error reply is recorded in
    // history and returns false, which makes run fail the job.
    AaPhpOpenVirtualTerminalRequest request = 
      new AaPhpOpenVirtualTerminalRequest(((BAaPhpNetwork)device.getNetwork()).translateAddress(device.getAddress()));
    
    AaPhpSimpleAckResponse response = (AaPhpSimpleAckResponse)device.getAaPhpNetwork().sendSync(request, tmo, 0);
    
    if (response == null)
    {
      network.getTerminalHistory().append(
        new BAaPhpTerminalJobRecord(
          ""+device.getAddress(), 
          "Timeout opening virtual terminal", 
          BAaPhpTerminalJobRecordTypeEnum.error
        )
      );
      return false;
    } 
    else
    if (response.isError())
    {
      String errorMsg = response.getErrorMsg();
      network.getTerminalHistory().append(
        new BAaPhpTerminalJobRecord(
          ""+device.getAddress(), 
          "Error opening virtual terminal: "+errorMsg, 
          BAaPhpTerminalJobRecordTypeEnum.error
        )
      );
      return false;
    }
    else // simple ack
    {
      network.getTerminalHistory().append(
        new BAaPhpTerminalJobRecord(
          ""+device.getAddress(), 
          "Virtual terminal session started", 
          BAaPhpTerminalJobRecordTypeEnum.status
        )
      );
      return true;
    }
  }
 
  /**
   * With normalClose false, as used at start to clear a session that may be left open, pending
   * keys are not flushed, and a missing or error reply is neither recorded nor logged. A
   * successful close is recorded in both cases, so a cleanup close that succeeds still adds a
   * closed status to history.
   */
  private final boolean closeVirtualTerminal(boolean normalClose)
  {
    if (normalClose)
      keyLog.recordHistory();
    
    // allow four times the network response timeout
    BRelTime tmo = BRelTime.make(device.getAaPhpNetwork().getResponseTimeout().getMillis() * 4);
    
    AaPhpCloseVirtualTerminalRequest request = 
      new AaPhpCloseVirtualTerminalRequest(((BAaPhpNetwork)device.getNetwork()).translateAddress(device.getAddress()));
    
    AaPhpSimpleAckResponse response = (AaPhpSimpleAckResponse)device.getAaPhpNetwork().sendSync(request, tmo, 0);
    
    if (response == null)
    {
      if (normalClose)
        network.getTerminalHistory().append(
          new BAaPhpTerminalJobRecord(
            ""+device.getAddress(), 
            "Eror closing virtual terminal: No response", 
            BAaPhpTerminalJobRecordTypeEnum.error
          )
        );

      if (normalClose)
        logMessage("job end, device "+device.getAddress()+"::no response to close terminal command");
      
      return false;
    }
    else
    if (response.isError())
    {
      String errorMsg = response.getErrorMsg();
      if (normalClose)
        network.getTerminalHistory().append(
          new BAaPhpTerminalJobRecord(
            ""+device.getAddress(), 
            "Error closing virtual terminal: "+errorMsg, 
            BAaPhpTerminalJobRecordTypeEnum.error
          )
        );
      
      if (normalClose)
        logMessage("job end, device "+device.getAddress()+"::error closing virtual terminal:"+errorMsg);

      return false;
    }
    else // simple ack
    {
      network.getTerminalHistory().append(
        new BAaPhpTerminalJobRecord(
          ""+device.getAddress(), 
          "Virtual terminal session closed", 
          BAaPhpTerminalJobRecordTypeEnum.status
        )
      );
      logMessage("job end, device "+device.getAddress());
      return true;
    }
  }
  
   /**
    * Write a message to job and the parent network log.
    */
    void logMessage(String text)
    {
      log().message(text);
      if (device != null && device.getAaPhpNetwork() != null)
      {
        // one job at a time raises the shared network log's severity
        synchronized (device.getAaPhpNetwork().getLog())
        {
          // The previous severity is restored after this single message, so the network log keeps
          // its own setting.
          int currSeverity = device.getAaPhpNetwork().getLog().getSeverity();
          device.getAaPhpNetwork().getLog().setSeverity(Log.MESSAGE);
          device.getAaPhpNetwork().getLog().message("Virtual Terminal Job:"+text);
          device.getAaPhpNetwork().getLog().setSeverity(currSeverity);
        }
      }
   }
   
  /*+ ------------------------------------------------------------
   * Pretty Print 
   * ------------------------------------------------------------ */
  
  static void appendPrettyString(String s, StringBuffer sb, boolean expandControls)
  {
    // process any non-printable characters as: <short-name> or 0x<hex> 
    char chrs[] = s.toCharArray();
    // Printable ASCII from 0x21 to 0x7E is copied, while DEL, ESC, LF, BS, 0x01 and 0x0E always
    // become tags. When expandControls is true, space, CR and tab are copied; otherwise they
    // become <SP>, <CR> and <TAB>, so the key log turns "a b\r" into a<SP>b<CR>. Any other
    // character is shown as its low byte in hex inside <0x...>.
    for (int i = 0; i < chrs.length; i++)
    {
      if (chrs[i] > 0x20 && chrs[i] <= 0x7E)
        sb.append(chrs[i]);
      else
      if (chrs[i] == 0x7F)
        sb.append("<DEL>");
      else
      if (chrs[i] == 0x20)
        if (!expandControls)
          sb.append("<SP>");
        else
          sb.append(chrs[i]);
      else
      if (chrs[i] == 0x1B)
        sb.append("<ESC>");
      else
      if (chrs[i] == 0x0D)
        if (!expandControls)
          sb.append("<CR>");
        else
          sb.append(chrs[i]);
      else
      if (chrs[i] == 0x0A)
        sb.append("<LF>");
      else
      if (chrs[i] == 0x09)
        if (!expandControls)
          sb.append("<TAB>");
        else
          sb.append(chrs[i]);
      else
      if (chrs[i] == 0x08)
        sb.append("<BS>");
      else
      if (chrs[i] == 0x01)
          sb.append("<CTL-A>");
      else
      if (chrs[i] == 0x0e)
          sb.append("<CTL-E>");
      else
        sb.append("<0x").append(TextUtil.byteToHexString(chrs[i] & 0xFF)).append('>');
    }
  }
 
  
  ////////////////////////////////////////////////////////////////
  // KeyLogBuffer
  ////////////////////////////////////////////////////////////////
  
  // buffers keystrokes until they are recorded in the terminal history
  class KeyLogBuffer
  {
    /**
     * Emptied after each history record, either by recordHistory or directly by
     * requestTerminalData on failure.
     */
    StringBuffer sb;
    /**
     * The enclosing job, used to reach its network history and device address.
     */
    final BAaPhpVirtualTerminalJob owner;
    
    public String toString() { return sb.toString(); }
    
    public void append(String s)
    {
      BAaPhpVirtualTerminalJob.appendPrettyString(s, sb, false);
    }
    
    /**
     * Adds one keystroke record only when something is buffered, then empties the buffer.
     */
    public void recordHistory()
    {
      if (sb.length() > 0)
      {
        owner.network.getTerminalHistory().append(
          new BAaPhpTerminalJobRecord(
            ""+owner.device.getAddress(), 
            toString(), 
            BAaPhpTerminalJobRecordTypeEnum.keystroke
          )
        );
        sb.delete(0, sb.length());
      }
    }
    
    private final void initBuffer()
    {
      sb = new StringBuffer();
    }

    KeyLogBuffer() 
    { 
      owner = BAaPhpVirtualTerminalJob.this;
      initBuffer(); 
    }
  }
  
  ////////////////////////////////////////////////////////////////
  // Utilities
  ////////////////////////////////////////////////////////////////

  private final void initFields()
  {
    // Both constructors call this, so the lock, the keystroke string and the key log exist even
    // for the no-arg form.
    stringLock = new Object();
    keystrokes = "";
    keyLog = new KeyLogBuffer();
    
  }
  
  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////
  
  public BAaPhpVirtualTerminalJob() {initFields(); }
  
  public BAaPhpVirtualTerminalJob(BAaPhpDevice device) 
  { 
    initFields();
    this.device = device;
    // The cast throws ClassCastException if the device sits on a network of another type.
    this.network = (BAaPhpStarNetwork)device.getNetwork();
  }

}
