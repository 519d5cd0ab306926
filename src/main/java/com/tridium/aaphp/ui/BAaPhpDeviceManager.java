/*
 * Gives the network or device folder view its manager pieces: a device table, a learn table of
 * discovered devices, and a controller that adds send file, receive file and examine setup
 * commands to the standard ones. Discovery prompts for parameters, saves a copy as the network's
 * last learn parameter and submits a job whose ord goes to the learn pane. When a job finishes,
 * learn devices results refresh the learn rows, and gather setup results lead to an optional
 * visual diff against an earlier file. The column objects built in the constructor are shared by
 * the model and by the learn pane's row conversion.
 */
package com.tridium.aaphp.ui;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpDeviceFolder;
import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.BAaPhpStarDevice;
import com.tridium.aaphp.datatypes.BAaPhpLearnDeviceEntry;
import com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter;
import com.tridium.aaphp.job.BAaPhpGatherSetupInfoJob;
import com.tridium.aaphp.job.BAaPhpLearnDevicesJob;
import com.tridium.util.ArrayUtil;
import com.tridium.util.TimeFormat;

import javax.baja.driver.BDevice;
import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.driver.ui.device.DeviceController;
import javax.baja.driver.ui.device.DeviceExtsColumn;
import javax.baja.driver.ui.device.DeviceModel;
import javax.baja.file.BIFile;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * BAaPhpDeviceManager is the device manager view of an AaPhp network.
 *
 */
public class BAaPhpDeviceManager extends BDeviceManager
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
  /*@ $com.tridium.aaphp.ui.BAaPhpDeviceManager(0)1.0$ @*/

  public static final Type TYPE = Sys.loadType(com.tridium.aaphp.ui.BAaPhpDeviceManager.class);
//@formatter:on
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  //////////////////////////////////////////////////////////////////////////
  // Reflection
  //////////////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  /**
   * Class lexicon, used here for the discovery prompt title; the setup compare prompts read their
   * text through getLexicon() instead.
   */
  static Lexicon lex = Lexicon.make(BAaPhpDeviceManager.class);

  //////////////////////////////////////////////////////////////////////////
  // Manager Definition
  //////////////////////////////////////////////////////////////////////////
   DiscoveryListSubscriber discoveryListSubscriber;
  
  /**
   * Factory hooks for the manager's parts; the model shows the cols array built by initColumns.
   */
  protected MgrModel makeModel()
  { return new AaPhpDeviceModel(this); }

  protected MgrLearn makeLearn()
  { return new AaPhpDeviceLearn(); }

  protected MgrController makeController()
  { return new AaPhpDeviceController(this); }

  protected MgrState makeState()
  { return new AaPhpDeviceState(); }


  // offers to compare the gathered setup info against an earlier results file
  void gatherSetupInfoJobComplete(BAaPhpGatherSetupInfoJob job)
  {
    // Acts only on a successful job that has not been compared yet; the finally block sets the
    // flag whether the user declines, cancels or an error occurs, so a later completion call on
    // the same job does not prompt again.
    if (job.getJobState() == BJobState.success && !job.getCompareComplete())
    {
      try
      {
        if (BDialog.confirm(this,
        getLexicon().getText("examineSetup.compare.prompt1.title"),
        getLexicon().getText("examineSetup.compare.prompt1.question"))
        == BDialog.YES)
        {
          // construct the short filename of interest
          StringBuffer saveNameBuf = new StringBuffer();
          // The suggested save name joins the capitalized module name, host nav name and device
          // name, then "SetupComp", the current time as YYYYMMDDHHmmss and ".txt"; for names
          // aaphp, host1 and dev2 that gives "AaphpHost1Dev2SetupComp" then the 14 time digits and
          // ".txt".
          saveNameBuf.append(TextUtil.capitalize(TYPE.getModule().getModuleName()));
          saveNameBuf.append(TextUtil.capitalize(getAaPhpNetwork().getHost().getNavName()));
          saveNameBuf.append(TextUtil.capitalize(job.getDeviceName()));
          saveNameBuf.append("SetupComp");
          saveNameBuf.append(TimeFormat.format(BAbsTime.now(),"YYYYMMDDHHmmss")).append(".txt");
         
          
          // The newly created file is located in the job; the user is
          // prompted for the older file to compare against.
          
          BOrd nowFile = job.getResultsFileOrd();
          
          // The file chooser opens in the directory of the job's earlier results file and has no
          // filter applied because null is passed.
          BOrd wasFile = AaPhpTextFileCompare.promptForFile(this,
            getLexicon().getText("examineSetup.compare.prompt2.title"),
            job.getEarlierResultsFileOrd(),
            null);
          
          // A null ord means the chooser returned no file, so no diff is shown.
          if (null != wasFile)
          {
            // engage the visual diff dialog
            BAaPhpVisualDiffPane visualDiffPane = new BAaPhpVisualDiffPane();
           
            // start the computation a laying it out
            visualDiffPane.computeDiff((BIFile)wasFile.get(), (BIFile)nowFile.get());
           
            // The dialog receives the suggested save name built above.
            BAaPhpVisualDiffDialog dlg = new BAaPhpVisualDiffDialog(
              this,
              getLexicon().getText("examineSetup.comparing"),
              visualDiffPane,
              saveNameBuf.toString());
           
            dlg.open();
          }
        }
      }
      catch (Exception ex)
      {
        // Any exception from the prompts, the ord resolution or the diff is shown in an error
        // dialog instead of propagating.
        BDialog.error(this, "Bug in Program", "Please have my program fixed.", ex);
      }
      finally
      {
        job.setCompareComplete(true);
      }
    }
  }

  /**
   * Get the AaPhp network based on current value of the manager.
   */
  public BAaPhpNetwork getAaPhpNetwork()
  {
    // Works whether the manager is opened on a device folder, which is resolved through its
    // network, or on the network itself; any other value gives null.
    BObject curr = getCurrentValue();
    if (curr instanceof BAaPhpDeviceFolder)
      return (BAaPhpNetwork)((BAaPhpDeviceFolder)curr).getNetwork();
    else if (curr instanceof BAaPhpNetwork)
      return (BAaPhpNetwork)curr;
    else
      return null;
  }

  //////////////////////////////////////////////////////////////////////////
  // Properties
  //////////////////////////////////////////////////////////////////////////

  public void doLoadValue(BObject value, Context cx)
  {
    // Refreshes the learn rows from a learn job that may already be attached once the new value is
    // loaded.
    super.doLoadValue(value, cx);
    updateLearnData();
  }

  //////////////////////////////////////////////////////////////////////////
  // AaPhpDeviceModel
  //////////////////////////////////////////////////////////////////////////

  class AaPhpDeviceModel
    extends DeviceModel
  {
    /**
     * Returns the shared cols array, so the model shows the columns in the order initColumns sets.
     */
    protected MgrColumn[] makeColumns()
    { return cols; }

    AaPhpDeviceModel(BDeviceManager deviceManager)
    { super(deviceManager); }
  }

  //////////////////////////////////////////////////////////////////////////
  // AaPhpDeviceLearn
  //////////////////////////////////////////////////////////////////////////

  class AaPhpDeviceLearn
    extends MgrLearn
  {
    protected MgrColumn[] makeColumns()
    {
      // Discovered devices are listed by name and unit number address.
      return new MgrColumn[]
      {
        new MgrColumn.Prop(BAaPhpLearnDeviceEntry.deviceName, 1),
        new MgrColumn.Prop(BAaPhpLearnDeviceEntry.unitNumberAddress, 1),
      };
    }

    /**
     * Every discovered row offers only the network's device type.
     */
    public MgrTypeInfo[] toTypes(Object row)
    { return MgrTypeInfo.makeArray(getAaPhpNetwork().getDeviceType()); }

    public void toRow(Object row, MgrEditRow editRow)
    {
      BAaPhpLearnDeviceEntry entry = (BAaPhpLearnDeviceEntry)row;
      // Fills the manager's address column from the discovered unit number and uses the discovered
      // name as the default component name.
      editRow.setCell(colAddress, BInteger.make(entry.getUnitNumberAddress()));
      editRow.setDefaultName(entry.getDeviceName());
    }

    public boolean isExisting(Object row, BComponent comp)
    {
      BAaPhpLearnDeviceEntry entry = (BAaPhpLearnDeviceEntry)row;
      BAaPhpDevice existDev = (BAaPhpDevice)comp;
      boolean isExisting = false;
      // A row matches an existing device by address alone; names are ignored, so a device with
      // address 5 matches an entry with unit number 5 whatever it is called.
      if (existDev.getAddress() == entry.getUnitNumberAddress())
      {
        isExisting = true;
      }
      return isExisting;
    }

    public void jobComplete(BJob job)
    {
      // The base class handles the job first; then a learn devices job refreshes the learn rows
      // and a gather setup job starts the compare offer.
      super.jobComplete(job);
      if (job instanceof BAaPhpLearnDevicesJob)
        updateLearnData();
      else if (job instanceof BAaPhpGatherSetupInfoJob)
        gatherSetupInfoJobComplete((BAaPhpGatherSetupInfoJob) job);
    }

    AaPhpDeviceLearn()
    { super(BAaPhpDeviceManager.this); }
  }

  void updateLearnData()
  {
    BJob job = getLearn().getJob();
    if (job != null && job instanceof BAaPhpLearnDevicesJob)
    {
      BAaPhpLearnDevicesJob aaphpJob = (BAaPhpLearnDevicesJob)job;
      // Only a learn devices job feeds the learn pane; its learned devices children of the entry
      // type become the rows.
      getLearn().updateRoots(aaphpJob.getLearnedDevices().getChildren(BAaPhpLearnDeviceEntry.class));
    }
  }

  //////////////////////////////////////////////////////////////////////////
  // AaPhpDeviceController
  //////////////////////////////////////////////////////////////////////////

  class AaPhpDeviceController
    extends DeviceController
  {
    
    /**
     * Built once in the controller constructor, each with the same flags, and appended after the
     * base commands.
     */
    final AaPhpSendFileCommand sendFileCommand;
    final AaPhpRecvFileCommand recvFileCommand;
    final AaPhpExamineSetupCommand examineSetupCommand;
    
    protected MgrController.IMgrCommand[] makeCommands()
    {
      return
        append(
          super.makeCommands(),
          new MgrController.IMgrCommand[] { sendFileCommand, recvFileCommand, examineSetupCommand} );
    }

    //////////////////////////////////////////////////////////////////////////
    // Updating Commands
    //////////////////////////////////////////////////////////////////////////

    
    public void updateAaPhpSpecialCommands()
    {
      BAaPhpDevice[] devs = getSelectedDevices();
      
      BJob job = getLearn().getJob();
      // Example: two devices selected gives false; one device while a job is alive gives false;
      // one device with no job or a finished one gives true.
      boolean isSingleSelect = (  (devs != null && devs.length == 1) && (job == null || !job.isAlive()));
      
      sendFileCommand.setEnabled(isSingleSelect);
      recvFileCommand.setEnabled(isSingleSelect);
      examineSetupCommand.setEnabled(isSingleSelect);
    }

    public void updateCommands()
    {
      // The base commands update first, then the three added ones.
      super.updateCommands();
      updateAaPhpSpecialCommands();
    }

    //////////////////////////////////////////////////////////////////////////
    // Discovery
    //////////////////////////////////////////////////////////////////////////

    /**
     * This is triggered when the user hits the discover button for an AaPhp
     * network from the Devices manager.  Prompt for discovery settings, and kick
     * off a device discovery job.
     */
    public CommandArtifact doDiscover(Context cx) throws Exception
    {
      // The base discovery runs first and its result is ignored.
      super.doDiscover(cx);
      BAaPhpNetwork network = getAaPhpNetwork();
      BAaPhpLearnDevicesParameter param = (BAaPhpLearnDevicesParameter)
      BWbFieldEditor.dialog(getManager(),
          lex.getText("discoverDevices.prompt.title"),
          network.getLastLearnParam().newCopy());
      // A null parameter means the dialog was cancelled, so no job is submitted and the last learn
      // parameter is unchanged.
      if (param != null)
      {
        // Save the user's selection to last learn for network
        network.setLastLearnParam((BAaPhpLearnDevicesParameter)param.newCopy());

        // The job ord goes to the learn pane so that its completion reaches jobComplete and the
        // learned rows are shown.
        BOrd ord = network.submitDeviceDiscoveryJob(param);
        getLearn().setJob(ord);
      }

      return null;
    }
    
    AaPhpDeviceController(BDeviceManager mgr)
    {
      super(mgr);
      sendFileCommand = new AaPhpSendFileCommand((BAaPhpDeviceManager)mgr);
      sendFileCommand.setFlags(7);
      recvFileCommand = new AaPhpRecvFileCommand((BAaPhpDeviceManager)mgr);
      recvFileCommand.setFlags(7);
      examineSetupCommand = new AaPhpExamineSetupCommand((BAaPhpDeviceManager)mgr);
      examineSetupCommand.setFlags(7);
    }
  }

  //////////////////////////////////////////////////////////////////////////
  // Table
  //////////////////////////////////////////////////////////////////////////

 MgrColumn colName;
 MgrColumn colType;
 MgrColumn colDeviceExts;
 MgrColumn colStatus;
 MgrColumn colEnabled;
 MgrColumn colHealth;
 MgrColumn colAddress;
 MgrColumn[] cols;
 private final void initColumns()
  {
    // The device extensions column takes a fresh star device instance as its template.
    colName        = new MgrColumn.Name();
    colType        = new MgrColumn.Type();
    colDeviceExts  = new DeviceExtsColumn(new BAaPhpStarDevice());
    colStatus      = new MgrColumn.Prop(BDevice.status);
    colEnabled     = new MgrColumn.Prop(BDevice.enabled,  3);
    colHealth      = new MgrColumn.Prop(BDevice.health,   0);
    colAddress =   new MgrColumn.Prop(BAaPhpDevice.address, 1);
    // Sets the table column order, with the address placed after the device extensions.
    cols = new MgrColumn[]
    {
      colName, colType, colDeviceExts,  colAddress, colStatus, colEnabled, colHealth
    };
  }

  
  //////////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////////
  public BAaPhpDeviceManager()
  {
    // Builds the column objects used by the model and by the learn pane's toRow.
    initColumns();
    discoveryListSubscriber = new DiscoveryListSubscriber();
    
  }

  //////////////////////////////////////////////////////////////////////////
  // Subscriber
  //////////////////////////////////////////////////////////////////////////
   class DiscoveryListSubscriber extends Subscriber
   {
     /**
      * Any component event refreshes the learn rows from the current learn job.
      */
     public void event(BComponentEvent e)
     {
       updateLearnData();
     }
   }

  //////////////////////////////////////////////////////////////////////////
  // Access
  //////////////////////////////////////////////////////////////////////////

  /**
   * Get all currently selected devices.  This method reads the
   * current list selection from the Model and build an array
   * containing only the BAaPhpDevice's selected.  In the unlikely
   * event of no devices selected it returns a zero length array.
   * The methods is safe when no Model or Table is present.
   */
  public BAaPhpDevice[] getSelectedDevices()
  {
    // Without a model or table there is no selection to read, so an empty array is returned.
    if (getModel() == null  ||  getModel().getTable() == null)
    {
      BAaPhpDevice[] noDevices = { };
      return noDevices;
    }

    BComponent[]  allSelectedDevices;

    // If there are no selected rows the returned array is of length zero.
    allSelectedDevices  = getModel().getTable().getSelectedComponents();

    // start with an empty result and grow it for each device found
    BAaPhpDevice[] aaphpDevices = new BAaPhpDevice[0];
    // Keeps only components whose type is the device type or a subtype; for example three selected
    // rows with one folder give an array of two.
    for (int ii = 0; ii < allSelectedDevices.length; ii++)
    {
      if (allSelectedDevices[ii].getType().is(BAaPhpDevice.TYPE))
      {
        // The result grows one element per matching device.
        aaphpDevices = (BAaPhpDevice[])ArrayUtil.addOne(aaphpDevices, (BAaPhpDevice)allSelectedDevices[ii]);
      }
    }
    return aaphpDevices;
  }
}
