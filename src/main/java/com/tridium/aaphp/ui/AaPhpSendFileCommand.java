package com.tridium.aaphp.ui;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.datatypes.BAaPhpSendFileJobParam;
import com.tridium.aaphp.datatypes.BAaPhpSendFileParam;
import com.tridium.aaphp.util.AaPhpFileSupport;
import com.tridium.aaphp.util.AaPhpOrdParser;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.MgrController;

/**
 * This class is used to implement the "Send Source File..." command from the Devices
 * manager for a AaPhp device.  It prompts the user for what kind of file to use/where
 * to put it.  Then it submits a send file job on the first selected device to do the work.
 */
public class AaPhpSendFileCommand extends MgrController.MgrCommand
{
  /**
   * Owning manager: dialog parent, and source of the selection, network and learn pane.
   */
  final BAaPhpDeviceManager aaphpDeviceManager;

  //----------------------------------------------------------------------
  ///  Implementation
  //----------------------------------------------------------------------

  private final boolean validateSyntax(BAaPhpSendFileParam param)
  {
    if (null != param)
    {
      // parse the Destination device name and extension (make sure no
      // exception is thrown)
      try
      {
        // Built only to see whether parsing throws; the parsed result is discarded.
        new AaPhpOrdParser(param.getDestination());
      }
      catch (Exception ex)
      {
        // A destination that cannot be parsed is reported to the user and rejects the request.
        BDialog.error(aaphpDeviceManager, "sendFile", "Unrecognized AaPhp File Ord",ex);
        return false;
      }

      // source field must be set
      if ((param.getSource() == null) || (param.getSource() == BOrd.NULL))
      {
        // A missing source rejects the request without any dialog.
        return false;
      }

      return true;

    }
    else // null == param
    {
      // A null param, as from a closed prompt, is treated as invalid, so no job is submitted.
      return false;
    }
  }

  //----------------------------------------------------------------------
  /**
   * Reads the source file of the specified BAaPhpSendFileParam into memory
   * and returns the resulting BBlob.
   */
  private final BBlob readFileIfLocal(BAaPhpSendFileParam param)
  {
    // open file in local file system
    return AaPhpFileSupport.getFirmwareBlob(param.getSource());
  }

  /**
   * Command implementation.
   */
  @Override
  public CommandArtifact doInvoke() throws Exception
  {
    // switch to Learncontainter
    aaphpDeviceManager.getController().learnMode.setSelected(true);

    BAaPhpDevice[] selectedDevices = aaphpDeviceManager.getSelectedDevices();
    // With nothing selected the user is not prompted and no job is started.
    if (null == selectedDevices || selectedDevices.length <= 0)
    {
      return null;
    }

    // prompt the user, starting from the last send file param for this network
    BAaPhpSendFileParam param  =
      (BAaPhpSendFileParam)BWbFieldEditor.dialog(
        aaphpDeviceManager, "sendFile",
        aaphpDeviceManager.getAaPhpNetwork().getLastSendFileParam().newCopy());

    // Runs the job only when the destination parses and a source is set.
    if (validateSyntax(param))
    {
      // make a job parameter
      BAaPhpSendFileJobParam jobParam = new BAaPhpSendFileJobParam();
      jobParam.setSendFileParam((BAaPhpSendFileParam)param.newCopy());
      // The source file is read here, and its bytes travel inside the job parameter.
      jobParam.setFileBytes(readFileIfLocal(param));

      // Only the first selected device gets the job; the controller enables this command for a
      // single selection only.
      BOrd jobOrd = selectedDevices[0].submitSendFileJob(jobParam);

      aaphpDeviceManager.getLearn().setJob(jobOrd);
      aaphpDeviceManager.getController().doLearnMode(true);
    }

    return null;
  }

  //----------------------------------------------------------------------
  ///  Construction
  //----------------------------------------------------------------------
  public AaPhpSendFileCommand(BAaPhpDeviceManager aaphpDeviceManager)
  {
    super(aaphpDeviceManager, BAaPhpDevice.LEXICON, "sendFile");
    this.aaphpDeviceManager = aaphpDeviceManager;
  }
}
