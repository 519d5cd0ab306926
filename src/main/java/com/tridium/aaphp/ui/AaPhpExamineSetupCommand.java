/*
 * Runs a gather-setup-info job on the first selected device. The user picks an XML
 * terminal-commands file and a results file. The job parameter carries either the commands file's
 * bytes or its ord, plus the results ord and, when the results file is readable from this client,
 * the Fox session id. After submitting, the job is attached to the manager's learn pane, and the
 * network and device record the chosen files for next time.
 */
package com.tridium.aaphp.ui;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam;
import com.tridium.aaphp.util.AaPhpFileSupport;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.ui.file.BNFileChooser;
import com.tridium.util.TimeFormat;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.IFileFilter;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.TextUtil;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.xml.XParser;

/**
 * Workbench command to gather setup info from the selected device
 * using a terminal commands file.
 */
public class AaPhpExamineSetupCommand extends MgrController.MgrCommand
{

  /**
   * Timestamp pattern appended to the default results file name.
   */
  public static final String RESULTS_FILE_TIME_FORMAT = "YYYYMMDDHHmmss";

  public static final String MODULE_NAME = BAaPhpNetwork.TYPE.getModule().getModuleName();

  static final IFileFilter XML_FILE_FILTER = new IFileFilter()
  {
    public final boolean accept(BIFile file)
    {
      // A null file or extension is rejected rather than throwing.
      if (file == null || file.getExtension() == null)
        return false;

      return file.getExtension().equalsIgnoreCase("xml");
    }
    public final String getDescription(Context cx)
    {
      return "Xml Files (*.xml)";
    }
  };

  final BAaPhpNetwork aaPhpNet;
  final BAaPhpDeviceManager aaphpDeviceManager;
  final String aaPhpStationHostName;

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////

  public AaPhpExamineSetupCommand (BAaPhpDeviceManager mgr)
  {
    super(mgr, BAaPhpDevice.LEXICON, "examineSetup");

    aaphpDeviceManager = mgr;

    aaPhpNet = mgr.getAaPhpNetwork();
    aaPhpStationHostName = aaPhpNet.getHost().getNavName();
  }

//////////////////////////////////////////////////////////////////////////
// Activation
//////////////////////////////////////////////////////////////////////////

/**
 * - prompt for terminal commands file
 * - prompt for results file
 */
  public CommandArtifact doInvoke() throws Exception
  {
    // Learn mode is switched on before any prompt, and it stays on even if the user then cancels.
    aaphpDeviceManager.getController().learnMode.setSelected(true);

    BOrd terminalCommandsFileOrd = promptForTerminalCommandsFileOrd();
    if (terminalCommandsFileOrd == null)
      return null;
    // The commands file is read and parsed before the results prompt, so a malformed file throws
    // and ends the command before any job is built.
    BBlob terminalCommandsBlob = getTerminalCommandsFileBytes(terminalCommandsFileOrd);

    BOrd resultsFileOrd = promptForResultsFileOrd();
    if (resultsFileOrd == null)
      return null;

  // run the job
    BAaPhpGatherSetupInfoJobParam param = makeGatherSetupInfoJobParam(
        terminalCommandsFileOrd, terminalCommandsBlob, resultsFileOrd);
    // Only the first selected device receives the job, and the returned job ord drives the learn
    // pane.
    BOrd ord = aaphpDeviceManager.getSelectedDevices()[0].submitGatherSetupInfoJob(param);
    aaphpDeviceManager.getLearn().setJob(ord);

  // store state
    aaPhpNet.setLastTerminalCommandsFileOrd(terminalCommandsFileOrd);

    final BAaPhpDevice device = aaphpDeviceManager.getSelectedDevices()[0];
    // Shifts the previous recent results ord to "earlier", so the device keeps the last two
    // results file ords.
    device.setEarlierSetupInfoFileOrd(device.getRecentSetupInfoFileOrd());
    device.setRecentSetupInfoFileOrd(resultsFileOrd);

    return null;
  }

//////////////////////////////////////////////////////////////////////////
// File Dialogs
//////////////////////////////////////////////////////////////////////////

  private final BOrd promptForResultsFileOrd() throws Exception
  {
    // Get name of the selected device
    String controllerName = aaphpDeviceManager.getSelectedDevices()[0].getName();

    StringBuffer sb = new StringBuffer();
    sb.append(TextUtil.capitalize(MODULE_NAME));
    sb.append(TextUtil.capitalize(aaPhpStationHostName));
    sb.append(TextUtil.capitalize(controllerName));
    sb.append("SetupInfo");
    sb.append(TimeFormat.format(BAbsTime.now(), RESULTS_FILE_TIME_FORMAT)).append(".txt");

  // Prompt for results file name
    BNFileChooser c = BNFileChooser.makeSave(aaphpDeviceManager);
    c.setTitle(aaphpDeviceManager.getLexicon().getText("examineSetup.results.prompt"));
    c.setDefaultFileName(sb.toString());
    c.setCurrentNavDirectory(BFileSystem.INSTANCE.getSysHome());
    return c.show();
  }

  /**
   * Resolves the ord and opens and closes its stream. Any exception means false, so this returns
   * true only when the file can be read from this side.
   */
  public boolean ifIsOnClient(BOrd ord)
  {
    try
    {
      BIFile file = (BIFile)ord.resolve().get();
      file.getInputStream().close();
      return true;
    }
    catch (Exception e) { /* we expect this to happen from time to time */ }
    return false;
  }

  /**
   * Returns the remote id of the Fox session the network is reached through. The ord argument is
   * not consulted.
   */
  int getFoxSessionId(BOrd ord)
  {
    return ((BFoxSession)BOrd.toSession(aaPhpNet)).getConnection().session().getRemoteId();
  }

  private final BAaPhpGatherSetupInfoJobParam makeGatherSetupInfoJobParam(
      BOrd terminalCommandsFileOrd, BBlob terminalCommandsFileBytes, BOrd resultsFileOrd)
  {
    BAaPhpGatherSetupInfoJobParam jobParam = new BAaPhpGatherSetupInfoJobParam();

    // When no bytes were read, the ord is sent with a default blob. Otherwise the bytes are sent
    // with a null ord, so exactly one of the two carries the file.
    if (terminalCommandsFileBytes == null)
    {
      jobParam.setTerminalCommandsfileBlob(BBlob.DEFAULT);
      jobParam.setTerminalCommandsFileOrd(terminalCommandsFileOrd);
    }
    else
    {
      jobParam.setTerminalCommandsfileBlob(terminalCommandsFileBytes);
      jobParam.setTerminalCommandsFileOrd(BOrd.NULL);
    }

    jobParam.setResultsFileOrd(resultsFileOrd);
    // Only a results file that resolves from this client gets the session id. Otherwise the id
    // keeps its default.
    if (ifIsOnClient(resultsFileOrd))
      jobParam.setResultsFileFoxId(getFoxSessionId(resultsFileOrd));

    return jobParam;
  }

  private final BBlob getTerminalCommandsFileBytes(BOrd terminalCommandsFileOrd)
    throws Exception
  {
    // A null or default blob becomes null, which makes makeGatherSetupInfoJobParam fall back to
    // sending the ord.
    BBlob blob = AaPhpFileSupport.getFirmwareBlob(terminalCommandsFileOrd);
    if (blob == null || blob == BBlob.DEFAULT)
      return null;
    // parse to make sure the file is well formed xml
    XParser.make(new String(blob.copyBytes())).parse();
    return blob;
  }

  private final BOrd promptForTerminalCommandsFileOrd() throws Exception
  {
// get starting location for file chooser
    BOrd terminalCommandsFileOrd = aaPhpNet.getLastTerminalCommandsFileOrd();

// prompt for filename via filechooser
    BNFileChooser c = BNFileChooser.makeOpen(aaphpDeviceManager);
    c.setTitle(aaphpDeviceManager.getLexicon().getText("examineSetup.terminalCommands.prompt"));
    c.setCurrentDirectory(terminalCommandsFileOrd);
    c.setCurrentFilter(XML_FILE_FILTER);
    return c.show();
  }

}
