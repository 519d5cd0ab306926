/*
 * Runs an XML keystroke script against a device's virtual terminal and saves what the terminal
 * prints to an output stream. run opens a terminal session, writes a header holding a checksum of
 * the script, then parses the script and walks its Sleep, KeyStrokes and Gather elements in
 * document order before closing the session. Each terminal exchange is a request carrying
 * keystrokes (an empty string only polls), and the reply text is written to the results only while
 * the shouldGatherCommand flag is set by an enclosing Gather. Output passes through a filter
 * stream that collapses repeated newlines and spaces, and shared element counters drive the job's
 * progress.
 */
package com.tridium.aaphp.job;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.messages.AaPhpCloseVirtualTerminalRequest;
import com.tridium.aaphp.messages.AaPhpOpenVirtualTerminalRequest;
import com.tridium.aaphp.messages.AaPhpSimpleAckResponse;
import com.tridium.aaphp.messages.AaPhpVirtualTerminalRequest;
import com.tridium.aaphp.messages.AaPhpVirtualTerminalResponse;
import com.tridium.util.EscUtil;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.job.JobCancelException;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaException;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XContent;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XText;

public class BAaPhpGatherSetupInfoJob extends BSimpleJob
{

/*
//////////////////////////////////////////////////////////////////
// Property and Action definitions
//////////////////////////////////////////////////////////////////
 */
  public static final Property resultsFileOrd = newProperty(Flags.READONLY, BOrd.NULL, null); //@ summary=Results File Slotpath
  /**
   * Set by the full constructor from previousSetupInfoFile; the no-argument constructor leaves it
   * BOrd.NULL.
   */
  public static final Property earlierResultsFileOrd = newProperty(Flags.READONLY, BOrd.NULL, null);
  /**
   * Copied from the device's name at construction; it stays empty for the no-argument constructor.
   */
  public static final Property deviceName = newProperty(Flags.READONLY, "", null);
  public static final Property compareComplete = newProperty(Flags.READONLY, false, null);

  public BOrd getResultsFileOrd() { return (BOrd)get(resultsFileOrd); }
  public void setResultsFileOrd(BOrd v) { set(resultsFileOrd, v, null); }
  public BOrd getEarlierResultsFileOrd() { return (BOrd)get(earlierResultsFileOrd); }
  public void setEarlierResultsFileOrd(BOrd v) { set(earlierResultsFileOrd, v, null); }
  public String getDeviceName() { return getString(deviceName); }
  public void setDeviceName(String v) { setString(deviceName, v, null); }
  public boolean getCompareComplete() { return getBoolean(compareComplete); }
  public void setCompareComplete(boolean v) { setBoolean(compareComplete, v, null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpGatherSetupInfoJob.class);

  /** Header Constants */
  final static String HEADER_CHECKSUM_PREFIX =
    "******************************************************************************\n* Xml Script Checksum = ";
  final static String HEADER_CHECKSUM_NOTE =
    "* NOTE: If the checksum differs in another version of this file then that file\n* was generated using a different set of terminal XML commands.\n******************************************************************************\n";

  /** Reference to an XML format document that contains all the
   * commands for the setup info outputter. */
  private final String terminalCommandsXmlContents;

  /**
   * Tag names are matched case-insensitively, so <keystrokes> and <KEYSTROKES> both select the
   * keystroke handler; the repeat attribute is read only from KeyStrokes.
   */
  private static final String TERMINAL_COMMANDS = "TerminalCommands";
  private static final String KEYSTROKES_COMMAND = "KeyStrokes";
  private static final String REPEAT_ATTRIBUTE = "repeat";
  private static final String SLEEP_COMMAND = "Sleep";
  private static final String GATHER_COMMAND = "Gather";

  /** Reference to the output stream that will receive the output from this job. */
  private final PreventDoubleSpacingOutputStream resultsOut;

  /**
   * True only while a Gather element is being processed; exchangeTerminalData checks it to decide
   * whether reply text goes into the results, so output read outside a Gather is drained but not
   * recorded.
   */
  private boolean shouldGatherCommand = false;

  /**
   * Computes a CRC32 over the script's bytes by writing them into a throwaway buffer, then writes
   * the prefix, the hex checksum and the note. Long.toHexString drops leading zeros, so a CRC of
   * 0x00ab12cd prints as ab12cd. Only the note goes through write(String), so only it is subject
   * to space and newline collapsing and updates the stream's last-character tracking.
   */
  private final void writeHeader()
    throws Exception
  {
    CheckedOutputStream out =
      new CheckedOutputStream( new ByteArrayOutputStream(), new CRC32() );

    out.write( terminalCommandsXmlContents.getBytes() );

    resultsOut.write( HEADER_CHECKSUM_PREFIX.getBytes() );
    resultsOut.write( Long.toHexString(out.getChecksum().getValue()).getBytes() );
    resultsOut.write( '\n' );
    resultsOut.write( HEADER_CHECKSUM_NOTE );
  }

  /**
   * The session must be open before the header and script run, because every exchange assumes a
   * live terminal. closeTerminalSession is attempted even when opening failed, and only a close
   * failure after the script completes reaches the caller.
   */
  public void run(Context cx)
    throws Exception
  {

    boolean scriptRan = false;
    try
    {
      openTerminalSession();

      writeHeader();

      executeXmlScript();
      scriptRan = true;
    }
    finally
    {
      try
      {
        closeTerminalSession();
      }
      catch (RuntimeException e)
      {
        // a failed job keeps its own cause
        if (scriptRan) throw e;
      }
      finally
      {
        // the script closes it; this is for a failure before the script
        resultsOut.close();
      }
    }
  }

  /**
   * Parses the XML document containing setup info commands and
   * executes them.  The following XML tags are recognized: <ul><li>Gather
   * <li>KeyStrokes <li>Sleep</ul>
   * The results output stream is closed when done.
   */
  private final void executeXmlScript()
    throws OpenSummaryFileException, CloseSummaryFileException, TerminalCommandXmlFormatException,
    WriteSummaryFileException, OpenTerminalCommandsException, OpenTerminalCommandsParserException,
    ParseTerminalCommandsParserException
  {
    // The results stream is flushed and closed in finally even when parsing or validation fails;
    // an IOException there replaces any earlier exception as a CloseSummaryFileException.
    try
    {
      XElem rootCommands = getTerminalCommands();
      // A null root from the parser is reported as a format error with no element, so toString
      // adds no line number.
      if( rootCommands == null )
      {
        throw new TerminalCommandXmlFormatException(
          "The terminal commands xml file does not seem to be an XML document."
          ,null );
      }
      if( !rootCommands.name().equalsIgnoreCase(TERMINAL_COMMANDS) )
      {
        throw new TerminalCommandXmlFormatException(
          "The outermost document of the terminal commands xml file must be <"+TERMINAL_COMMANDS+">...</"+
          TERMINAL_COMMANDS+"> not <"+rootCommands.name()+">...</"+
          rootCommands.name()+'>', rootCommands );
      }
      processRootCommand( rootCommands );
    } finally
    {
      try
      {
        log().message("Saving setup info...");
        resultsOut.flush();
        resultsOut.close();
        log().message("Setup info saved.");
      }catch( IOException ioe )
      {
        throw new CloseSummaryFileException( ioe );
      }
    }
  }

  private final void processCommand( XElem xmlElement  )
    throws TerminalCommandXmlFormatException, WriteSummaryFileException
  {
    String xmlCommand = xmlElement.name();
    try
    {
      // A null tag name is a format error; the finally block still drains output, advances
      // progress and checks for cancel.
      if( xmlCommand == null )
      {
        throw new TerminalCommandXmlFormatException(
          "It seems that there is an empty XML tag in the terminal commands xml file."
          ,xmlElement );
      }
      if( xmlCommand.equalsIgnoreCase(GATHER_COMMAND ) )
      {
        processGatherCommand( xmlElement );
      } else if( xmlCommand.equalsIgnoreCase(KEYSTROKES_COMMAND) )
      {
        processKeyStrokesCommand( xmlElement );
      } else if( xmlCommand.equalsIgnoreCase(SLEEP_COMMAND) )
      {
        processSleepCommand( xmlElement );
      } else
      {
        // Unknown tags are logged and skipped rather than rejected, yet still drain terminal
        // output and count toward progress.
        log().message("Ignoring unsupported inner tag from script XML file: <"+xmlCommand+">"+"...</"+xmlCommand+'>');
      }

    } finally
    {
      // Output terminal buffer (in case the Gather tag was not used.)
      consumeTerminalOutput(xmlElement);
      // Report progress, capped at 99 percent.
      float completePercentage = ( ++processedXmlElements*100.0f ) / numXmlElements;
      // processedXmlElements also counts nested elements, since Gather calls processCommand for
      // each child. For example, a root holding KeyStrokes and a Gather with two children gives
      // numXmlElements 4: progress reports 25, then 50 and 75 for the children, then 100, which is
      // capped to 99 when the Gather itself finishes.
      if( completePercentage > 99 )
      {
        progress( 99 );
      }else
      {
        progress( (int)completePercentage );
      }
      // Checked after every element, even one whose handler threw, so a cancel request stops the
      // script at the next element boundary.
      if( getJobState() == BJobState.canceling ) throw new JobCancelException();
    }
  }

  /**
   * Each repetition sends every text node of the element in order and then drains the terminal, so
   * output from one repetition is read before the next is sent. repeat defaults to 1, and a value
   * of 0 or less sends nothing. The log line is written once, for the first text node only.
   */
  private final void processKeyStrokesCommand( XElem xmlElement  )
    throws WriteSummaryFileException
  {
    XContent[] content = xmlElement.content();
    if( content == null || content.length < 1 )
    {
      log().message("Ignoring empty <Keystrokes> on line "+xmlElement.line());
      return;
    }

    boolean headerMessageLogged = false;

    int repeatNum = xmlElement.geti( REPEAT_ATTRIBUTE, 1 );
    for( int repeatLoopCntr=0; repeatLoopCntr<repeatNum; repeatLoopCntr++ )
    {
      for( int i=0; i<content.length; i++ )
      {
        // Child elements nested inside KeyStrokes are not XText, so they are skipped here rather
        // than sent.
        if( content[i] instanceof XText )
        {
          String keyStrokes = ((XText)content[i]).string();
          if( ! headerMessageLogged )
          {
            headerMessageLogged = true;
            log().message("Sending keystrokes to virtual terminal: "+EscUtil.slot.escape(keyStrokes)+
              (repeatNum > 1 ? " ("+repeatNum+" times)" : "" ) );
          }
          processKeyStrokes( keyStrokes, xmlElement );
        }
      }
      consumeTerminalOutput(xmlElement);
    }
  }

  private final void processKeyStrokes( String keyStrokes, XElem xmlElement  )
     throws WriteSummaryFileException
  {
    // Empty keystrokes are skipped because an empty exchange only polls for output, which
    // consumeTerminalOutput already does.
    if( keyStrokes == null || keyStrokes.length() <= 0 )
    {
      return;
    }
    exchangeTerminalData(keyStrokes,xmlElement);
  }

  /**
   * Polls with empty keystrokes until an exchange returns null or empty text, so all buffered
   * terminal output is read. No response, an error reply and an empty reply all end the loop.
   */
  private final void consumeTerminalOutput( XElem xmlElement )
    throws WriteSummaryFileException
  {
    String consumedOutput;
    do
    {
      consumedOutput = exchangeTerminalData( "", xmlElement );
    }
    while ( consumedOutput != null && consumedOutput.length() > 0 );
  }

  /**
   * Replaces every occurrence of sMatch, then repeats on the result until none remains, so runs
   * fully collapse: replacing "\n\n" with "\n" turns "\n\n\n" into "\n\n" on the first pass and
   * "\n" on the second. An empty sMatch is rejected because indexOf would match at every position.
   */
  private final static String stringReplace(String sSrc, String sMatch, String sRepl)
  {

    if (sMatch.equals("") == true)
      throw new IllegalArgumentException("Old pattern must have content.");

    StringBuffer sResult = new StringBuffer();
    // startIdx and idxOld delimit various chunks of sSrc (See below):
    int startIdx = 0;
    int idxOld = 0;
    while ((idxOld = sSrc.indexOf(sMatch, startIdx)) >= 0)
    {
      // Grab the part of sSrc which does not include sMatch
      sResult.append(sSrc.substring(startIdx, idxOld));
      // Add sRepl to take place of sMatch
      sResult.append(sRepl);

      // Reset the startIdx to just after the current match, to see
      // if there are any further matches
      startIdx = idxOld + sMatch.length();
    }
    // the final chunk will go to the end of sSrc
    sResult.append(sSrc.substring(startIdx));
    String result = sResult.toString();

    while (result.indexOf(sMatch) >= 0 )
      result = stringReplace(result, sMatch, sRepl);

    return result;
  }

  /**
   * Sends the keystrokes to the device address as translated by the network and waits for the
   * reply. It returns text only for a non-empty, non-error reply. A missing reply or an error
   * reply is logged with the script line and returns null, which ends any draining loop. Reply
   * text is appended to the results only in gather mode.
   */
  private final String exchangeTerminalData( String keyStrokes, XElem xmlElement )
      throws WriteSummaryFileException
  {
    AaPhpVirtualTerminalRequest request
      = new AaPhpVirtualTerminalRequest(network.translateAddress(device.getAddress()), keyStrokes);

    AaPhpVirtualTerminalResponse response = (AaPhpVirtualTerminalResponse)device.getAaPhpNetwork().sendSync( request );

    // Checked right after each blocking send, so a cancel that arrives during a slow exchange
    // stops the job before the reply is handled.
    if( getJobState() == BJobState.canceling ) throw new JobCancelException();

    if( response == null )
    {
      log().message(device.getSlotPath().toString()+':'+device.getAddress()+
        ":No response from the field device after the driver transmitted \""+keyStrokes+
        "\" per your XML command on line "+
        xmlElement.line());
    }
    else if( response.isError() )
    {
      log().message(device.getSlotPath().toString()+':'+device.getAddress()+
        ":The field device reported an error after the driver transmitted \""+keyStrokes+
        "\" per your XML command on line "+
          xmlElement.line());

    } else if( response.isEmpty() )
    {
      return null;
    } else
    {
      String keyStrokeOutput = response.getMessageText();
      if( shouldGatherCommand ){
        try {
          resultsOut.write(keyStrokeOutput);
        } catch (IOException e) {
          throw new WriteSummaryFileException(e);
        }
      }
      return keyStrokeOutput;
    }
    return null;
  }

  /**
   * The element's trimmed text is the pause in milliseconds. Blank text is logged and skipped, and
   * non-numeric text is a format error carrying the element's line. An interrupt ends the job with
   * a BajaRuntimeException.
   */
  private final void processSleepCommand( XElem xmlElement  )
    throws TerminalCommandXmlFormatException
  {
    String sleepDuration = xmlElement.string();
    if( sleepDuration == null || (sleepDuration = sleepDuration.trim()).length() == 0 )
    {
      log().message("Ignoring empty sleep <"+SLEEP_COMMAND+"> tag on line "+xmlElement.line());
      return;
    }
    try
    {
      log().message("Sleeping for "+sleepDuration+" milliseconds.");
      Thread.sleep( Integer.parseInt(sleepDuration) );
    } catch( NumberFormatException nfe )
    {
      throw new TerminalCommandXmlFormatException(
        "The sleep duration should be a number in milliseconds.", xmlElement );
    } catch( InterruptedException ire )
    {
      String errMsg = "Unexpected emergency wakeup from sleep occurred while processing the "+
        SLEEP_COMMAND+" tag on line "+xmlElement.line();
      log().message(errMsg);
      throw new BajaRuntimeException(errMsg);
    }
  }

  /**
   * Turns gather mode on and runs each child element through processCommand so their output is
   * recorded. It then waits twice the network response timeout (for example, a 5 s timeout gives a
   * 10 s wait), drains once more, and clears the flag.
   */
  private final void processGatherCommand( XElem xmlElement  )
    throws TerminalCommandXmlFormatException, WriteSummaryFileException
  {
    shouldGatherCommand = true;
    log().message("Gather mode on. Gathering virtual terminal output to setup info file.");

    XElem[] commandsToGather = xmlElement.elems();
    if( commandsToGather != null && commandsToGather.length > 0 )
    {
      for( int i=0; i<commandsToGather.length; i++)
      {
        processCommand( commandsToGather[i] );
      }
    }
    try
    {
      Thread.sleep(2*network.getResponseTimeout().getMillis());
      // keep what came during the sleep before gather mode goes off
      consumeTerminalOutput(xmlElement);
    } catch (InterruptedException e) {
      // An interrupt during the wait is reported as a job cancel rather than as a failure.
      throw new JobCancelException("Something just interrupted this job.");
    } finally
    {
      shouldGatherCommand = false;
      log().message("Gather mode off.");
    }
  }

  /**
   * The root must hold at least one child element. All elements, nested ones included, are counted
   * before the first is run, so the progress denominator is complete from the start.
   */
  private final void processRootCommand( XElem xmlElement  )
    throws TerminalCommandXmlFormatException, WriteSummaryFileException
  {
    XElem[] commands = xmlElement.elems();
    if( commands == null || commands.length < 1 )
    {
      throw new TerminalCommandXmlFormatException(
        "The outermost document of the terminal commands xml file must contain "+
        "data (one or more <Keystrokes> or <"+SLEEP_COMMAND+"> tags "+
        "optionally grouped within a <Log> tag)."
        , xmlElement );
    }

    countXmlElements( commands );

    for( int i=0; i<commands.length; i++)
    {
      processCommand( commands[i] );
    }
  }

  /**
   * Counts each element and, recursively, its descendants; for example, [KeyStrokes, Gather[Sleep,
   * KeyStrokes]] adds 4.
   */
  private final void countXmlElements( XElem[] elems )
  {
    if( elems == null || elems.length <= 0 ) return;

    for( int i=0; i<elems.length; i++)
    {
      countXmlElements( elems[i].elems() );
      numXmlElements++;
    }
  }

  /**
   * Shared by processCommand for progress; reset by initialize and never decremented.
   */
  private int numXmlElements;
  private int processedXmlElements;

  /**
   * Filters only write(String). It normalizes CRLF to LF and collapses repeated newlines and
   * double spaces, then drops a leading newline or space when the previous string ended with the
   * same character, so runs split across writes also collapse. Byte-level writes pass straight
   * through and do not update the last character.
   */
  class PreventDoubleSpacingOutputStream extends FilterOutputStream
  {
    PreventDoubleSpacingOutputStream( OutputStream out )
    {
      super(out);
      initialize();
      this.out = out;
    }

    private final void initialize()
    {
      // Zero never equals a newline or a space, so the first string written is never trimmed at
      // its start.
      lastCharPreviouslyWritten = (char)0;
    }

    public void write(String s) throws IOException
    {
      // CRLF must become LF first so that a blank line sent as CRLF pairs collapses in the next
      // step; for example, "a\r\n\r\nb" becomes "a\n\nb" and then "a\nb".
      s = stringReplace( s, "\r\n", "\n" );
      s = stringReplace( s, "\n\n", "\n" );
      s = stringReplace( s, "  ", " " );
      // Only an empty input is empty after the replacements; it is dropped here before charAt(0)
      // is called.
      if( s.length() == 0 ) return;
      // check first character of new string to see if it needs to be munged.
      char currentChar = s.charAt(0);
      if( currentChar == '\n' && lastCharPreviouslyWritten == '\n')
      {
        s = s.substring(1);
      } else if( currentChar == ' ' && lastCharPreviouslyWritten == ' ')
      {
        s = s.substring(1);
      }
      if( s.length() == 0 ) return;
      // Taken from the text actually written, after trimming, so the next call compares against
      // the real last character.
      lastCharPreviouslyWritten = s.charAt( s.length() - 1 );
      super.write( s.getBytes() );
    }
    OutputStream out;
    char lastCharPreviouslyWritten;
  }

  /**
   * toString appends the line of the faulty element when one was given; null is passed when the
   * document has no root element.
   */
  public static class TerminalCommandXmlFormatException
    extends BajaException
  {
    @Override
    public String toString()
    {
      if( faulty == null ) return super.toString();
      return super.toString()+" [ On Line "+faulty.line()+']';
    }

    TerminalCommandXmlFormatException( String s, XElem badElement  )
    {
      super(s);
      faulty = badElement;
    }
    XElem faulty;

  }

  class OpenSummaryFileException extends BajaException
  {
    @Override
    public String toString()
    {
      return "Unable to open output file on target file system:"+getCause();
    }

    OpenSummaryFileException( IOException ioe )
    {
      super(ioe);
    }
  }

  static class WriteSummaryFileException extends BajaException
  {
    @Override
    public String toString()
    {
      return "Unable to write to output file on target file system:"+getCause();
    }

    WriteSummaryFileException( IOException ioe )
    {
      super(ioe);
    }
  }

  static class CloseSummaryFileException extends BajaException
  {
    @Override
    public String toString()
    {
      return "Unable to close summary output file on target file system:"+getCause();
    }

    CloseSummaryFileException( IOException ioe )
    {
      super(ioe);
    }
  }

  public static class OpenTerminalCommandsException extends BajaException
  {
    @Override
    public String toString()
    {
      return "Unable to open terminal commands file:"+getCause();
    }

    OpenTerminalCommandsException( Exception e )
    {
      super(e);
    }
  }

  public static class OpenTerminalCommandsParserException extends BajaException
  {
    @Override
    public String toString()
    {
      return "Unable to open parser for terminal commands file:"+getCause();
    }

    OpenTerminalCommandsParserException( Exception e )
    {
      super(e);
    }
  }

  public static class ParseTerminalCommandsParserException extends BajaException
  {
    @Override
    public String toString()
    {
      return "Unable to parse terminal commands file:"+getCause();
    }

    ParseTerminalCommandsParserException( Exception e )
    {
      super(e);
    }
  }

  /**
   * Parses the script text held since construction. A null text, as from the no-argument
   * constructor, fails with OpenTerminalCommandsException wrapping a NullPointerException.
   * Creating the parser and parsing each fail with their own wrapper exception, so the caller can
   * tell which stage broke.
   */
  private final XElem getTerminalCommands()
    throws OpenTerminalCommandsException, OpenTerminalCommandsParserException,
    ParseTerminalCommandsParserException
  {
    if( terminalCommandsXmlContents == null )
    {
      throw new OpenTerminalCommandsException( new NullPointerException() );
    }

    XParser parser = null;
    try{
      parser= XParser.make(terminalCommandsXmlContents);
    }catch( Exception e )
    {
      throw new OpenTerminalCommandsParserException( e );
    }

    try
    {
      return parser.parse();
    }catch( Exception e )
    {
      throw new ParseTerminalCommandsParserException( e );
    }
  }

  /**
   * Asks the device to open a virtual terminal and waits up to three times the network response
   * timeout, for example 15 s for a 5 s timeout. A missing or error reply throws a
   * RuntimeException naming the device's slot path and address, which aborts run before the header
   * is written.
   */
  private final void openTerminalSession() {
    // initiate session with device
    BRelTime openTerminalTimeout = BRelTime.make(3*network.getResponseTimeout().getMillis());
    AaPhpOpenVirtualTerminalRequest openRequest =
      new AaPhpOpenVirtualTerminalRequest(network.translateAddress(device.getAddress()));
    AaPhpSimpleAckResponse response =
      (AaPhpSimpleAckResponse)network.sendSync(openRequest, openTerminalTimeout, 0);
    if( response == null ){
      throw new RuntimeException(device.getSlotPath().toString()+':'+device.getAddress()+
        ":Timeout opening terminal to gather setup info.");
    }
    else if ( response.isError() ) {
      throw new RuntimeException(device.getSlotPath().toString()+':'+device.getAddress()+
        ":Error opening terminal to gather setup info:"+
        response.getErrorMsg());
    }
    else{
      log().message(device.getSlotPath().toString()+':'+device.getAddress()+
        ":Started terminal session to gather setup info");
    }
  }

  /**
   * Waits up to four times the response timeout, for example 20 s for a 5 s timeout. A failure
   * throws a RuntimeException, which run swallows unless the script completed.
   */
  private final void closeTerminalSession() {
    // end session with device
    BRelTime closeTerminalTimeout = BRelTime.make(4*network.getResponseTimeout().getMillis());
    AaPhpCloseVirtualTerminalRequest closeRequest =
      new AaPhpCloseVirtualTerminalRequest(network.translateAddress(device.getAddress()));
    AaPhpSimpleAckResponse response = (AaPhpSimpleAckResponse)network.sendSync(closeRequest, closeTerminalTimeout, 0);
    if( response == null ){
      throw new RuntimeException(device.getSlotPath().toString()+':'+device.getAddress()+
        ":Unable to end terminal session:No response to close terminal command");
    }
    else if ( response.isError() ) {
      throw new RuntimeException(device.getSlotPath().toString()+':'+device.getAddress()+
        ":Unable to end terminal session:"+
        response.getErrorMsg());
    }
    else{
      log().message(device.getSlotPath().toString()+':'+device.getAddress()+
        ":Finished terminal session for gathering setup info.");
    }
  }

/*
//////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////
*/

  /**
   * Constructor.
   */
  public BAaPhpGatherSetupInfoJob(
    BAaPhpDevice aaphp,
    BBlob terminalCommandsXml,
    OutputStream writeTo,
    BOrd latestSetupInfoFile,
    BOrd previousSetupInfoFile )
  {
    // The script blob is decoded with the platform default charset, and this one String feeds both
    // the header checksum and the parser. resultsOut wraps the caller's stream, and run closes it
    // when it ends.
    initialize();
    device = aaphp;
    network = aaphp.getAaPhpNetwork();
    terminalCommandsXmlContents = new String( terminalCommandsXml.copyBytes() );
    resultsOut = new PreventDoubleSpacingOutputStream(writeTo);
    setResultsFileOrd( latestSetupInfoFile );
    setEarlierResultsFileOrd( previousSetupInfoFile );
    setDeviceName( aaphp.getName() );
  }

  /**
   * No-argument constructor; the job has no device, commands or output.
   */
  public BAaPhpGatherSetupInfoJob()
  {
    // Leaves device, network, script and output null.
    initialize();
    device = null;
    network = null;
    terminalCommandsXmlContents = null;
    resultsOut = null;
  }

  /**
   * Resets gather mode and both progress counters; both constructors call it.
   */
  private final void initialize()
  {
      shouldGatherCommand = false;
      numXmlElements = 0;
      processedXmlElements = 0;
  }
  /** Reference to the AaPhp device that the job represents. */
  private final BAaPhpDevice device;
  private final BAaPhpNetwork network;
}
