/*
 * Carries the inputs of a setup-gathering job: where the terminal commands come from, as an ORD or
 * a blob, and where results go. getOutputStreamForServer turns resultsFileOrd and resultsFileFoxId
 * into a writable stream. It writes to a local file when the id is -1, and otherwise creates and
 * writes the file through the file channel of the identified fox session.
 */
package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.util.AaPhpFileSupport;
import com.tridium.fox.session.Fox;
import com.tridium.fox.session.FoxSession;
import com.tridium.fox.sys.BFoxConnection;
import com.tridium.fox.sys.file.BFileChannel;
import com.tridium.fox.sys.file.BFoxFileStore;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAaPhpGatherSetupInfoJobParam
  extends BStruct
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  
  public static final Property terminalCommandsFileOrd = newProperty(0, BOrd.NULL, null);
  /**
   * Defaults to BOrd.NULL; nothing in this class resolves it.
   */
  public BOrd getTerminalCommandsFileOrd() { return (BOrd)get(terminalCommandsFileOrd); }
  public void setTerminalCommandsFileOrd(BOrd v) { set(terminalCommandsFileOrd, v, null); }
  
  /**
   * Holds command-file content as a blob, next to the ORD form above.
   */
  public static final Property terminalCommandsfileBlob = newProperty(0, BBlob.DEFAULT, null);
  public BBlob getTerminalCommandsfileBlob() { return (BBlob)get(terminalCommandsfileBlob); }
  public void setTerminalCommandsfileBlob(BBlob v) { set(terminalCommandsfileBlob, v, null); }
  
  public static final Property resultsFileOrd = newProperty(0, BOrd.NULL, null);
  public BOrd getResultsFileOrd() { return (BOrd)get(resultsFileOrd); }
  public void setResultsFileOrd(BOrd v) { set(resultsFileOrd, v, null); }
  
  /*
   * Fox session id used to write the results file.
   * -1 means resultsFileOrd is resolved and written as a local file;
   * any other value writes resultsFileOrd through that fox session's file channel.
   */
  public static final Property resultsFileFoxId = newProperty(0, -1, null);
  public int getResultsFileFoxId() { return getInt(resultsFileFoxId); }
  public void setResultsFileFoxId(int v) { setInt(resultsFileFoxId, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpGatherSetupInfoJobParam.class);

////////////////////////////////////////////////////////////////
//Helpers
////////////////////////////////////////////////////////////////
  
  public OutputStream getOutputStreamForServer() throws Exception {
    OutputStream oStream;
    
    if(getResultsFileFoxId() == -1) {
      // The resolved object must be a BIFile, or the cast throws ClassCastException.
      BIFile resultsFile = (BIFile)getResultsFileOrd().resolve().get();
      oStream = resultsFile.getOutputStream();
    }
      
    else {
      // The session is looked up by the stored id. An id that matches no session gets a null
      // result, which the next check turns into an IOException that names the id.
      FoxSession foxSession = Fox.getSession(getResultsFileFoxId());
      
      if(foxSession == null) {
        throw new IOException("Invalid fox session id: " + getResultsFileFoxId());
      }
      
      BFoxConnection conn = foxSession.conn();
      BFileChannel channel = conn.getChannels().getFileChannel();
      // The ORD is turned into a FilePath because the channel calls below work with paths, not
      // ORDs.
      FilePath filePath = AaPhpFileSupport.getFilePath(getResultsFileOrd());
      
      // The file is created on the session's side before the write stream is opened on the same
      // path.
      channel.makeFile(null, filePath);
      
      BFoxFileStore fileStore = new BFoxFileStore(null, filePath);
      oStream = channel.write(fileStore);
    }    
    
    // The stream is returned still open; this method never closes it.
    return oStream;
  }  
  
}
