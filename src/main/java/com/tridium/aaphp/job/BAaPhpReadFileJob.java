/*
 * Downloads a file from an AAPHP controller one record at a time and streams each record's bytes
 * into an OutputStream supplied by the caller. run first closes any file left open, then reopens
 * it through the inherited open logic. This subclass overrides that open logic to take the record
 * count from the reported file size. Records are then pulled in order until that count is reached
 * or the controller reports end of file. The remote file and the output stream are closed whether
 * or not the read succeeds, and the elapsed time is logged only on success.
 */
package com.tridium.aaphp.job;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.messages.AaPhpOpenFileResponse;
import com.tridium.aaphp.messages.AaPhpReadFileRequest;
import com.tridium.aaphp.messages.AaPhpReadFileResponse;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpReadFileJob job retrieves an AAPHP file from a controller, writing the contents to an output stream.
 */
public class BAaPhpReadFileJob
  extends BAaPhpWriteFileJob
{
  /**
   * Keeps the parent's open behaviour and stores the returned file size as the loop bound;
   * numRecvRecords starts at zero, so recvAaPhpFile reads nothing unless this runs first.
   */
  AaPhpOpenFileResponse openAaPhpFile()
  {
    AaPhpOpenFileResponse r = super.openAaPhpFile();
    numRecvRecords = r.getFileSize();
    return r;
  }

  /**
   * Fetches one record synchronously and appends its bytes to recvDest. A null response is
   * reported as a timeout. Error class 04 with number 00 is thrown as EOFException so the caller's
   * loop stops quietly. Any other error, or a failure writing the stream, is thrown as a localized
   * error that carries a dump of the received data.
   */
  private final void recvRecord(char fileNo, int record, int startData, int endData)
    throws EOFException
  {
    AaPhpReadFileRequest   readReq   = new AaPhpReadFileRequest(unitNumberAddress, record, fileNo);
    AaPhpReadFileResponse  response  = (AaPhpReadFileResponse)aaphpNet.sendSync(readReq);
    if (response != null && !response.isError())
    {
      try
      {
        // Flushing after each record pushes data to the destination as it arrives rather than
        // holding it until the stream is closed.
        recvDest.write(response.getRecvData());
        recvDest.flush();
      }
      catch (IOException e)
      {
        String dump = dumpToString(response.getRecvData(), 0, response.getRecvData().length);
        throw lexError(LEX_RECV_FILE_ERROR_N, 
          new Object[] { 
             Integer.toString(record), 
             aaphpFileOrdFriendly, 
             niagaraFile,
             "\n"+dump,
             "\n"+e.getLocalizedMessage()
          });
      }
    }
    else if (response == null)
    {
      throw lexError(LEX_RECV_FILE_TIMEOUT, 
           new Object[] { 
             Integer.toString(record), 
             aaphpFileOrdFriendly, 
             Integer.toString(unitNumberAddress),
             ""
           });
    }
    else
    if (response.isError())
    {
      // Only this class and number pair counts as end of file, and both values are compared as
      // strings.
      if (response.getErrorClass().equals("04") && response.getErrorNumber().equals("00"))
      {
        // eof
        throw new EOFException();
      }
      else
      {
        String dump = dumpToString(response.getRecvData(), 0, response.getRecvData().length);
        throw lexError(LEX_RECV_FILE_ERROR, 
           new Object[] { 
           Integer.toString(record), 
           aaphpFileOrdFriendly, 
           Integer.toString(unitNumberAddress),
           "\n"+dump
        });
      }
    }
  }
  
  /**
   * Reads records 0 through numRecvRecords - 1, reporting progress and an estimate of the
   * remaining time. Progress uses the index before the read, so with 20 records it reports 0, 5,
   * ... 95 and never 100 from this loop.
   */
  private final void recvAaPhpFile()
  {
    lexLog(LEX_RECV_AAPHP_FILE);
    long startTicks         = 0;
    long ticksS             = 0;
    long endTicksS           = 0;
    long estFinishedTicksS   = 0;
    long numSamples         = 0;
    long estTicksS           = 0;
    
    try
    {
      int startData = 0;
      int endData   = startData + RECORD_SIZE;
      
      for (int record = 0; record < numRecvRecords; record++)
      {
        // recording timing
        startTicks = Clock.ticks();

        /**
         * The remaining-time message first appears on the seventh pass, once six records have been
         * timed.
         */
        if (record > 5) // wait until we have 6 responses to enable
        {
          String msg = BAaPhpDevice.LEXICON.getText(LEX_RECV_UPDATE, new Object[] { BRelTime.toString(estFinishedTicksS)});
          logMessage(msg);
        }

        // retrieve the record
        recvRecord(fileNum, record, startData, endData);
        
        // notify progress
        progress((int)(((float)record / numRecvRecords) * 100));
        
        // compute new estimate of finish time
        endTicksS = Clock.ticks();
        /**
         * The estimate is the average time per record multiplied by the records not yet finished,
         * counting the current one: with 10 records and 3 read in 300 ms in total, estTicksS is
         * 100 and the estimate is (10 - 2) * 100 = 800 ms.
         */
        ticksS += (endTicksS - startTicks);
        numSamples++;
        estTicksS = (ticksS / numSamples);
        estFinishedTicksS = (numRecvRecords - (numSamples-1)) * estTicksS;
        
        startData = endData;
        endData = startData + RECORD_SIZE;
      }
    }
    catch (EOFException e) {} // expected on last record

    lexLog(LEX_RCVD_AAPHP_FILE);
  }

  /**
   * If opening or reading throws, the finally block still closes the remote file and the stream,
   * the exception propagates, and the completion message is skipped.
   */
  public void run(Context cx) throws Exception
  {
    long startClkS = Clock.ticks();
    
    try
    {
      closeAaPhpFile(true);
      openAaPhpFile();
      recvAaPhpFile();
    }
    finally
    {
      closeAaPhpFile(false);
      recvDest.close();
    }
    long stopClkS = Clock.ticks();
    logMessage(BAaPhpDevice.LEXICON.getText(LEX_RECV_COMPLETE, new Object[] {BRelTime.toString(stopClkS - startClkS) }));
  }
  
   /**
    * Write a message to job and the parent network log.
    */
    void logMessage(String text)
    {
      log().message(text);
      if (aaphpNet != null)
      {
        // Severity is raised to MESSAGE for this one write and then restored, so the line gets
        // past the network log's current setting without changing that setting.
        int currSeverity = aaphpNet.getLog().getSeverity();
        aaphpNet.getLog().setSeverity(Log.MESSAGE);
        aaphpNet.getLog().message("Read File Job:"+text);
        aaphpNet.getLog().setSeverity(currSeverity);
      }
   }

  ////////////////////////////////////////////////////////////////
  // Locale constants
  ////////////////////////////////////////////////////////////////  
  
  static final String LEX_RECV_AAPHP_FILE     = "recvFile.recv.start";
  static final String LEX_RECV_UPDATE         = "recvFile.recv.update";
  static final String LEX_RCVD_AAPHP_FILE     = "recvFile.recv.done";
  static final String LEX_RECV_FILE_TIMEOUT   = "recvFile.recv.timeout";
  static final String LEX_RECV_FILE_ERROR     = "recvFile.recv.aaphpError";
  static final String LEX_RECV_FILE_ERROR_N   = "recvFile.recv.niagaraError";
  static final String LEX_RECV_COMPLETE       = "recvFile.complete";

  
  ////////////////////////////////////////////////////////////////
  // Major Fields
  ////////////////////////////////////////////////////////////////
  
  int      numRecvRecords;
  
  /**
   * Used here only to name the destination in error messages; the data itself goes to recvDest.
   */
  final   BOrd         niagaraFile;
  /**
   * run closes this stream when it finishes, whatever the outcome.
   */
  final   OutputStream recvDest;

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BAaPhpReadFileJob.class);

  /**
   * The no-arg form leaves recvDest null, so run needs the full constructor.
   */
  public BAaPhpReadFileJob() 
  {
    numRecvRecords = 0;
    niagaraFile = null;
    recvDest = null;
  }
  

  /**
   * Constructor to read an AaPhp file.
   *
   * @param network             parent network
   * @param unitNumberAddress   device's unit number address
   * @param remoteFileOrd       ord of the remote aaphp file
   * @param niagaraFile         ord of the Niagara file receiving the data
   * @param recvData            stream the received records are written to
   *
   */
  public BAaPhpReadFileJob(
    BAaPhpNetwork  network, 
    int            unitNumberAddress, 
    String         remoteFileOrd,
    BOrd           niagaraFile,
    OutputStream   recvData
  ) {
    // BBlob.DEFAULT is passed as the parent's blob argument; this class writes what it reads into
    // recvDest.
    super(network, unitNumberAddress, BBlob.DEFAULT, remoteFileOrd);
    this.numRecvRecords = 0;
    this.niagaraFile = niagaraFile;
    this.recvDest    = recvData;
  }
}
