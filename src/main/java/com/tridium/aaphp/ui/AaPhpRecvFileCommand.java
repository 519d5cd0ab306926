/*
 * Asks the user for receive-file parameters, checks them, and submits a receive-file job on the
 * first selected device, showing the job in the manager's learn pane. The last accepted parameters
 * are stored on the network and offered as the starting values next time. A destination that is
 * readable from this client gets the Fox session id added to the job parameter.
 */
package com.tridium.aaphp.ui;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.datatypes.BAaPhpRecvFileJobParam;
import com.tridium.aaphp.datatypes.BAaPhpRecvFileParam;
import com.tridium.aaphp.util.AaPhpOrdParser;
import com.tridium.fox.sys.BFoxSession;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.MgrController;

public class AaPhpRecvFileCommand extends MgrController.MgrCommand
{

  final BAaPhpDeviceManager aaphpDeviceManager;

//////////////////////////////////////////////////////////////////////////
// Helpers
//////////////////////////////////////////////////////////////////////////

  public boolean ifIsOnClient(BOrd ord)
  {
    // Opening and closing the stream is the test. Any exception means the destination is not
    // readable here.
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
   * Returns false for a cancelled dialog (null), for a source the ord parser rejects (after
   * showing an error), and for a null or empty destination.
   */
  public boolean validateSyntax(BAaPhpRecvFileParam param)
  {
  // validate
    if (param == null)
    return false;

    try
    {
      // The parser is built only so it can throw on an unrecognized source. The instance is
      // discarded.
      new AaPhpOrdParser(param.getSource());
    }
    catch (Exception e)
    {
      BDialog.error(aaphpDeviceManager, "recvFile", "Unrecognized AaPhp File Ord", e);
      return false;
    }

    if (param.getDestination() == null || param.getDestination() == BOrd.NULL)
      return false;

  // validated
    return true;
  }

  int getFoxSessionId(BOrd ord)
  {
    return ((BFoxSession)BOrd.toSession(
        aaphpDeviceManager.getAaPhpNetwork()
        )).getConnection().session().getRemoteId();
  }

//////////////////////////////////////////////////////////////////////////
// Work
//////////////////////////////////////////////////////////////////////////

  void receiveFile(BAaPhpRecvFileParam param, BAaPhpDevice device)
    throws Exception
  {
    BOrd destination = param.getDestination();
    BAaPhpRecvFileJobParam jobParam = new BAaPhpRecvFileJobParam();
    // The job parameter gets its own copy of the user's parameters.
    jobParam.setRecvFileParam((BAaPhpRecvFileParam)param.newCopy());

    if (ifIsOnClient(destination))
      jobParam.setClientSessionId(getFoxSessionId(destination));

    BOrd ord = device.submitRecvFileJob(jobParam);
    // Attaches the submitted job to the learn pane and turns learn mode on.
    aaphpDeviceManager.getLearn().setJob(ord);
    aaphpDeviceManager.getController().doLearnMode(true);
  }

//////////////////////////////////////////////////////////////////////////
// Activation
//////////////////////////////////////////////////////////////////////////

  public AaPhpRecvFileCommand (BAaPhpDeviceManager mgr)
  {
    super(mgr, BAaPhpDevice.LEXICON, "recvFile");

    aaphpDeviceManager = mgr;
  }

  public CommandArtifact doInvoke()
    throws Exception
  {
    // Make sure Learn mode is on so they can see the results of the operation
    aaphpDeviceManager.getController().learnMode.setSelected(true);
    BAaPhpDevice[] deviceArray = aaphpDeviceManager.getSelectedDevices();

    // A null or empty selection ends the command without a dialog.
    if (deviceArray == null || deviceArray.length <= 0)
      return null;

  // show param editor
    BAaPhpRecvFileParam previousParam = aaphpDeviceManager.getAaPhpNetwork().getLastRecvFileParam();
    // The editor works on a copy, so the network's stored parameters change only after validation
    // passes.
    BAaPhpRecvFileParam param = (BAaPhpRecvFileParam)BWbFieldEditor.dialog(
        aaphpDeviceManager, "recvFile", previousParam.newCopy());

  // process it!
    if (validateSyntax(param))
    {
      // A further copy is stored, so the stored value does not share an instance with the job
      // parameter.
      aaphpDeviceManager.getAaPhpNetwork().setLastRecvFileParam((BAaPhpRecvFileParam)param.newCopy());
      receiveFile(param, deviceArray[0]);
    }
    return null;
  }

}
