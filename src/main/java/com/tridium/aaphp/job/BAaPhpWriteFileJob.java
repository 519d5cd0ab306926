package com.tridium.aaphp.job;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.messages.AaPhpCloseFileRequest;
import com.tridium.aaphp.messages.AaPhpCloseFileResponse;
import com.tridium.aaphp.messages.AaPhpOpenFileRequest;
import com.tridium.aaphp.messages.AaPhpOpenFileResponse;
import com.tridium.aaphp.messages.AaPhpWriteFileRequest;
import com.tridium.aaphp.messages.AaPhpWriteFileResponse;
import com.tridium.aaphp.util.AaPhpOrdParser;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.sys.BBlob;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.ByteArrayUtil;

/**
 * Job that writes a file to the aaphp device, sending it one record
 * at a time.
 */
public class BAaPhpWriteFileJob
  extends BSimpleJob
{

  /**
   * Type handle that the framework uses for this job class.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpWriteFileJob.class);
  public Type getType() { return TYPE; }

  /**
   * Returns a hex dump of b[offset, end). The end is capped at the array length because the last
   * record's end can run past the data. For example, with 300 bytes, record 2 asks for 256..384
   * and dumps 44 bytes.
   */
  static String dumpToString(byte[] b, int offset, int end)
  {
    StringWriter buf = new StringWriter();
    ByteArrayUtil.hexDump(new PrintWriter(buf), b, offset, Math.min(end, b.length) - offset);
    buf.flush();
    return buf.toString();
  }
  
////////////////////////////////////////////////////////////////
// Job 
////////////////////////////////////////////////////////////////  
   
  private final void sendRecord(char fileNum, int recordNumber, int startByte, int endByte)
  {
    // Send request and wait for response
    AaPhpWriteFileRequest request = 
      new AaPhpWriteFileRequest(unitNumberAddress, recordNumber, 
        fileNum, fileData, startByte, endByte);
    // sendSync waits for the reply. A null result is reported below as a timeout, and any non-null
    // result is an error response or a success.
    AaPhpWriteFileResponse response = (AaPhpWriteFileResponse)aaphpNet.sendSync(request);
    
    // Check for errors in the response
    if ((response == null) || (response.isError()))
    {
      // The failing record's bytes go into either message, so the log shows exactly what the
      // device rejected or never acknowledged.
      String dump = dumpToString(fileData, startByte, endByte);
      if (response == null)
        throw lexError(LEX_SEND_FILE_TIMEOUT,
         new Object[] {Integer.toString(recordNumber), aaphpFileOrdFriendly,
            Integer.toString(unitNumberAddress), "\n" + dump});
      if (response.isError())
        throw lexError(LEX_SEND_FILE_ERROR,
         new Object[] {Integer.toString(recordNumber), aaphpFileOrdFriendly,
            Integer.toString(unitNumberAddress), "\n" + dump});
    }
  }
  
  /**
   * Sends fileData in RECORD_SIZE slices numbered from 0. The first slice that fails throws out of
   * the loop, and nothing after it is sent. Empty data sends no record and only logs start and
   * done.
   */
  private final void sendAaPhpFile()
  {
    lexLog(LEX_SEND_AAPHP_FILE);
    
    long totalWriting = 0;
    long totalTime = 0;
    long writeTime   = 0;
    long elapsed = 0;
    int recordNumber = 0;
    int sent = 0; 
     
    while (sent < fileData.length)
    {
      long startTime = Clock.ticks(); 
      
      // Remaining-time updates begin with the seventh record, once the per-record average rests on
      // six samples. The value logged is the estimate from the previous pass.
      if (recordNumber > 5 )
        logMessage(BAaPhpDevice.LEXICON.getText(LEX_SEND_UPDATE, 
          new Object[] { BRelTime.toString(writeTime) }));  
      
      // Send the next record
      sendRecord(fileNum, recordNumber, sent, sent + RECORD_SIZE);
      // On the last record sent may pass fileData.length. For example, 300 bytes ends at 384, and
      // that stops the loop.
      sent += RECORD_SIZE;
      
      //Update completion percentage
      progress((int)((float)(recordNumber)/(float)numRecords * 100));
      
      // Record write time only
      totalWriting += Clock.ticks() - startTime;
      
      // Mean ticks per record so far, counting the request and the wait for its reply. For
      // example, 3 records in 300 ms give 100 ms, which is then scaled by the records left.
      long average = totalWriting/(recordNumber + 1);
      writeTime = (numRecords - recordNumber) * average;
      
      recordNumber++;
    }
    lexLog(LEX_SENT_AAPHP_FILE);
  }
  
  /**
   * Every key logged here takes the same two arguments, the friendly ord and the unit address.
   * Both are final, so the array is built once and reused.
   */
  void lexLog(String key)
  {
    if (lexLogObjectArray == null)
      lexLogObjectArray = new Object[] {aaphpFileOrdFriendly, Integer.toString(unitNumberAddress)};
    logMessage(BAaPhpDevice.LEXICON.getText(key, lexLogObjectArray));
  }
  
  /**
   * All job errors are looked up in the "aaphp" lexicon. Callers throw the returned exception.
   */
  static LocalizableRuntimeException lexError(String key) 
  { return new LocalizableRuntimeException(BAaPhpWriteFileJob.LEX_AAPHP, key); }
  static LocalizableRuntimeException lexError(String key, Object[] objs) 
  { return new LocalizableRuntimeException(BAaPhpWriteFileJob.LEX_AAPHP, key, objs); }
  static LocalizableRuntimeException lexError(String key, Object arg1, Object arg2)
  { return new LocalizableRuntimeException(BAaPhpWriteFileJob.LEX_AAPHP, key,
      new Object[] {arg1, arg2}); }
  
  /**
   * Open the remote file.
   * 
   * @return AaPhpOpenFileResponse.
   */
  AaPhpOpenFileResponse openAaPhpFile()
  {
    // Sends numRecords as the open request's minimum size. No reply and a device error raise
    // different messages.
    lexLog(LEX_OPENING_AAPHP_FILE);
    
    //Send open file request
    AaPhpOpenFileRequest request = new AaPhpOpenFileRequest(unitNumberAddress, aaphpFileOrd, numRecords);
    AaPhpOpenFileResponse response = (AaPhpOpenFileResponse)aaphpNet.sendSync(request);
    
    if (response == null)
      // No response from the device.
      throw lexError(LEX_OPEN_FILE_TIMEOUT, aaphpFileOrdFriendly, Integer.toString(unitNumberAddress));
    else if (response.isError())
      // Device reported an error opening the file.
      throw lexError(LEX_OPEN_FILE_ERROR, aaphpFileOrdFriendly, Integer.toString(unitNumberAddress));
    
    lexLog(LEX_OPENED_AAPHP_FILE);
    heartbeat();
    return response;
  }
  
  /**
   * Close aaphp remote file.  Ignore error if supplied "ignoreError"
   * is true.
   * 
   * @param ignoreError If true, don't throw exception if file
   *                    doesn't close.
   */
  void closeAaPhpFile(boolean ignoreError)
  {
    lexLog(LEX_CLOSING_AAPHP_FILE);
    
    //Send close file request
    AaPhpCloseFileRequest request = new AaPhpCloseFileRequest(unitNumberAddress, fileNum);
    AaPhpCloseFileResponse response = (AaPhpCloseFileResponse)aaphpNet.sendSync(request);
    
    // A missing reply always throws, even when ignoreError is true. Only an error reported by the
    // device is suppressed.
    if (response == null)
      throw lexError(LEX_CLOSE_FILE_TIMEOUT, aaphpFileOrdFriendly, Integer.toString(unitNumberAddress));
    else if (response.isError() && !ignoreError)
      // Error closing file.  Notify caller of inability to close.
      throw lexError(LEX_CLOSE_FILE_ERROR, aaphpFileOrdFriendly, Integer.toString(unitNumberAddress)); 
    
    lexLog(LEX_CLOSED_AAPHP_FILE);
    heartbeat();
  }
  
  /**
   * Runs close, open, send, close in order. Any step that throws ends run and skips the later
   * steps, including the final close. The ignore-error close at the start of a later run sends
   * that close again.
   */
  public void run(Context cx)
      throws Exception
  {
    // The purpose of this job is to overwrite the remote aaphp file
    // with the supplied file.
    
    // Keep track of time for the summary message.
    long startTime = Clock.ticks();
    
    // Job steps...
    // First close file if open.....ignore error if not.
    // Second open file 
    // Send the file
    // Close the file
    closeAaPhpFile(true);
    // The response, and the file size it carries, is not used here.
    openAaPhpFile();
    sendAaPhpFile();    
    closeAaPhpFile(false);
    
    // Keep track of time for the summary message.
    long endTime = Clock.ticks();
    logMessage(
      BAaPhpDevice.LEXICON.getText(LEX_SEND_COMPLETE, 
        new Object[] { BRelTime.toString(endTime - startTime) }));
    }
  
  void logMessage(String msg)
  { 
    // Log to job log
    this.log().message(msg);
    
    // aaphpNet is null only for a job built with the no-argument constructor.
    if (aaphpNet != null) 
    {
      // The configured severity is saved and restored right after, so the network log returns to
      // its own level once the line is written.
      int    lastSeverity = aaphpNet.getLog().getSeverity();
      // Need to set network severity to be able to see value
      aaphpNet.getLog().setSeverity(Log.MESSAGE);
      aaphpNet.getLog().message("Write File Job:" + msg);
      aaphpNet.getLog().setSeverity(lastSeverity);
    }
  }
  
////////////////////////////////////////////////////////////////
// Attributes 
////////////////////////////////////////////////////////////////
  
  Object[] lexLogObjectArray;

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////  
  
  {
    // Starts empty; lexLog fills it on first use.
    lexLogObjectArray = null;
  }
  
  /**
   * No Argument Constructor.
   */
  public BAaPhpWriteFileJob()
  {
    // Placeholder values only. run sends through aaphpNet and reads fileData, so a job meant to
    // run must come from the preferred constructor.
    this.aaphpNet = null;
    this.fileData = null;
    this.aaphpFileOrd = null;
    this.aaphpFileOrdFriendly = null;
    this.unitNumberAddress = Integer.MIN_VALUE;
    this.fileNum = '\0';
    this.numRecords = Integer.MIN_VALUE;
  }

  /**
   * Preferred Constructor.
   * 
   * @param aaphpNet          network used to send the requests
   * @param unitNumberAddress device's unit number address
   * @param localFile         contents of the file to write
   * @param remoteFileOrd     ord of the remote aaphp file
   */
  public BAaPhpWriteFileJob(BAaPhpNetwork aaphpNet, 
                          int unitNumberAddress, 
                          BBlob localFile,
                          String remoteFileOrd)
  {
    this.aaphpNet = aaphpNet;
    // Every record is cut from this array, so its length fixes numRecords.
    this.fileData = localFile.copyBytes();
    this.aaphpFileOrd = remoteFileOrd;
    // The friendly form is used only in log and error text. The raw ord goes into the open
    // request.
    this.aaphpFileOrdFriendly = (new AaPhpOrdParser(remoteFileOrd)).toString();
    this.unitNumberAddress = unitNumberAddress;
    // The same file number is sent in every write request and in both close requests.
    this.fileNum = (new AaPhpOrdParser(remoteFileOrd)).getFileNum();    
    
    // Compute number of records, remember last record may not be even size,
    // hence the tricky math here
    int temp = fileData.length / RECORD_SIZE;
    // Rounds up so that a partial last record is counted. For example, 300 bytes give 3 records,
    // 256 give 2, and 0 give 0.
    this.numRecords = fileData.length % RECORD_SIZE != 0 ? temp + 1: temp;
  }
  
////////////////////////////////////////////////////////////////
// Attributes 
////////////////////////////////////////////////////////////////  
  
  static final String LEX_SEND_AAPHP_FILE = "sendFile.send.start";
  static final String LEX_SENT_AAPHP_FILE = "sendFile.send.done";
  static final String LEX_SEND_UPDATE = "sendFile.send.update";
  static final String LEX_SEND_FILE_TIMEOUT = "sendFile.send.timeout";
  static final String LEX_SEND_FILE_ERROR = "sendFile.send.aaphpError";  
  /**
   * Lexicon module shared by every exception this job throws. It is the same name AaPhpInputStream
   * uses for crcError.
   */
  static final String LEX_AAPHP = "aaphp";
  static final String LEX_OPENING_AAPHP_FILE = "sendFile.open.start";
  static final String LEX_OPENED_AAPHP_FILE = "sendFile.open.done";
  static final String LEX_OPEN_FILE_TIMEOUT = "sendFile.open.timeout";
  static final String LEX_OPEN_FILE_ERROR = "sendFile.open.aaphpError";
  static final String LEX_CLOSING_AAPHP_FILE = "sendFile.close.start";
  static final String LEX_CLOSED_AAPHP_FILE = "sendFile.close.done";
  static final String LEX_CLOSE_FILE_TIMEOUT = "sendFile.close.timeout";
  static final String LEX_CLOSE_FILE_ERROR = "sendFile.close.aaphpError";
  static final String LEX_SEND_COMPLETE = "sendFile.complete";
  /**
   * Bytes per write request. This also equals the most AaPhpInputStream.readHexBytes accepts in
   * one call.
   */
  static final int RECORD_SIZE = 128;

  final BAaPhpNetwork aaphpNet;
  final byte[] fileData;
  final String aaphpFileOrd;
  final String aaphpFileOrdFriendly;
  final int unitNumberAddress;
  private final int numRecords;
  final char fileNum;
}
