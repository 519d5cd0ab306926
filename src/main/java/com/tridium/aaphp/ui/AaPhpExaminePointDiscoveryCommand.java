/*
 * After a successful star-point learn job, lets the user save the discovered points either as a
 * bog file or as a text summary, and then optionally compare the new file with an earlier one in a
 * diff dialog. doInvoke checks the manager's job, promptForSaveDisOrd picks the target, and the
 * chosen file's extension selects saveToBog or saveToTextFile. Both savers deep-copy the learned
 * folder and sort it by name, so the job's own folder is never reordered. The star device
 * remembers the last saved ord, which becomes the default choice in the next comparison prompt.
 */
package com.tridium.aaphp.ui;

import com.tridium.aaphp.BAaPhpStarDevice;
import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.job.BAaPhpLearnStarPointsJob;
import com.tridium.ui.file.BNFileChooser;
import com.tridium.util.TimeFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.IFileFilter;
import javax.baja.io.BogEncoder;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.BFolder;
import javax.baja.util.SortUtil;
import javax.baja.util.TextUtil;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

/**
 * AaPhpExaminePointDiscoveryCommand
 *
 */
public class AaPhpExaminePointDiscoveryCommand extends MgrController.MgrCommand
{
  ///////////////////////////////////////////////////////////////////////////
  // Constants
  ///////////////////////////////////////////////////////////////////////////

  public static final String MODULE_NAME = BAaPhpStarDevice.TYPE.getModule().getModuleName();

  /**
   * These lexicon texts are resolved once, when the class loads.
   */
  static final String EXAMINE_TITLE = BAaPhpStarPointManager.TYPE.getModule().getLexicon().getText("examinePointDiscovery.label");
  static final String COMPARE_QUESTION = BAaPhpStarPointManager.TYPE.getModule().getLexicon().getText("examinePointDiscovery.question1");
  static final String COMPARING_TITLE = BAaPhpStarPointManager.TYPE.getModule().getLexicon().getText("examinePointDiscovery.comparing");
  static final String COMPARE_PROMPT = BAaPhpStarPointManager.TYPE.getModule().getLexicon().getText("examinePointDiscovery.compare.prompt");

  /**
   * The extension match ignores case, so "BOG" passes too.
   */
  static final IFileFilter BOG_FILE_FILTER = new IFileFilter()
  {
    public final boolean accept(BIFile file)
    {
      return file.getExtension().equalsIgnoreCase("bog");
    }
    public final String getDescription(Context cx)
    {
      return "Bog Files (*.bog)";
    }
  };

  static final IFileFilter TXT_FILE_FILTER = new IFileFilter()
  {
    public final boolean accept(BIFile file)
    {
      return file.getExtension().equalsIgnoreCase("txt");
    }
    public final String getDescription(Context cx)
    {
      return "Text Files(*.txt)";
    }
  };

  ///////////////////////////////////////////////////////////////////////////
  // Members
  ///////////////////////////////////////////////////////////////////////////

  final BAaPhpStarPointManager pointMgr;
  final BAaPhpStarDevice starDevice;
  final String starDeviceName;
  final String aaPhpStationHostName;

  ///////////////////////////////////////////////////////////////////////////
  // Construction
  ///////////////////////////////////////////////////////////////////////////

  public AaPhpExaminePointDiscoveryCommand (BAaPhpStarPointManager mgr)
  {
    // Uses the examinePointDiscovery key for this command's lexicon text.
    super(mgr, BAaPhpPointManager.TYPE.getModule().getLexicon(), "examinePointDiscovery");
    pointMgr = mgr;

    // The host and device names are captured once here and reused in every default file name.
    starDevice = mgr.getAaPhpStarDevice();
    starDeviceName = starDevice.getName();
    aaPhpStationHostName = starDevice.getHost().getNavName();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Activation
  ///////////////////////////////////////////////////////////////////////////

  public CommandArtifact doInvoke()
    throws Exception
  {
    // Only a star-point learn job that has finished successfully is exported. Any other job or
    // state makes the command do nothing.
    BJob job = pointMgr.getLearn().getJob();
    if (job != null && job.getJobState() == BJobState.success)
      if (job instanceof BAaPhpLearnStarPointsJob)
        doInvoke((BAaPhpLearnStarPointsJob)job);

    return null;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Discovery Methods
  ///////////////////////////////////////////////////////////////////////////

  private final BOrd promptForSaveDisOrd() throws Exception
  {
    // The default name joins the capitalized module, host and device names, then "Dis", a
    // timestamp and ".txt". For example, host "station1" and device "star2" give
    // "...Station1Star2Dis" followed by the timestamp.
    StringBuffer sb = new StringBuffer();
    sb.append(TextUtil.capitalize(MODULE_NAME));
    sb.append(TextUtil.capitalize(aaPhpStationHostName));
    sb.append(TextUtil.capitalize(starDeviceName));
    sb.append("Dis");
    sb.append(TimeFormat.format(BAbsTime.now(), "YYYYMMDDHHmmss")).append(".txt");

    BNFileChooser c = BNFileChooser.makeSave(pointMgr);
    c.setTitle(starDevice.getLexicon().getText("examinePointDiscovery.save.prompt"));
    c.setDefaultFileName(sb.toString());
    // The chooser opens in the system home directory with the text filter selected. A cancelled
    // chooser yields null, which doInvoke checks.
    c.setCurrentNavDirectory(BFileSystem.INSTANCE.getSysHome());
    c.setCurrentFilter(TXT_FILE_FILTER);

    return c.show();
  }

  /**
   * Walks the tree depth first. Each star attribute prints one line made of its slot name and its
   * toString. Other components print nothing but are still descended into. The root call passes a
   * null name.
   */
  private final static void getSummary(String nameFromParent, BComponent comp, PrintWriter pw)
  {
    if (comp instanceof BAaPhpStarAttribute)
      pw.println(new StringBuffer().append(nameFromParent).append(' ')
          .append(comp.toString(null)));

    BComponent[] children = comp.getChildComponents();

    for (int i = 0; i < children.length; i++)
      getSummary(children[i].getPropertyInParent().getName(), children[i], pw);
  }

  /**
   * Sorts the dynamic properties in step with their names, reorders the component to match, then
   * recurses into child components, so every level of the copy is alphabetised. For example, slots
   * c, a, b become a, b, c.
   */
  private final static void reorderByName(BComponent folder)
  {
    Property[] pArray = folder.getDynamicPropertiesArray();

    if (pArray != null && pArray.length > 0)
    {
      String[] nameArray = new String[pArray.length];
      for (int i = 0; i < nameArray.length; i++)
        nameArray[i] = pArray[i].getName();
      SortUtil.sort(nameArray, pArray, true);

      folder.reorder(pArray);

      for (int i = 0; i < pArray.length; i++)
      {
        BValue value = folder.get(pArray[i]);
        if (value instanceof BComponent)
          reorderByName((BComponent)value);
      }
    }
  }

  /**
   * Adds a copy of each of the parameter object's properties to a plain component as a dynamic
   * slot, so the bog holds a generic component carrying the same values.
   */
  private final static BComponent cloneDynamically(BAaPhpLearnStarPointsParam params)
  {
    BComponent paramClone = new BComponent();

    Property[] pArray = params.getPropertiesArray();

    for (int i = 0; i < pArray.length; i++)
      paramClone.add(pArray[i].getName(), params.get(pArray[i]).newCopy());

    return paramClone;
  }

  private final void saveToTextFile(BAaPhpLearnStarPointsJob job, BOrd saveOrd) throws Exception
  {
    // create a deep copy of the discovery folder
    BFolder learned = (BFolder)job.getLearnedPoints().newCopy();
    reorderByName(learned);

    OutputStream out = ((BIFile)saveOrd.get()).getOutputStream();
    PrintWriter pw = new PrintWriter(out);

    // The header line shows the discovery parameters, followed by a separator line and then one
    // line per attribute.
    pw.println("Discovery List: " + job.getDiscoveryParameters().toString(null));
    pw.println("--------------------------------------------------------------------------------");

    getSummary(null, learned, pw);

    pw.flush();
    pw.close();
  }

  private final void saveToBog(BAaPhpLearnStarPointsJob job, BOrd saveOrd) throws Exception
  {
    // create a deep copy of the discovery folder
    BFolder learned = (BFolder)job.getLearnedPoints().newCopy();
    reorderByName(learned);

  // create a wrapper containing the discovery folder

    BComponent wrapper = new BFolder();

    // The saved document wraps two children: the sorted discovery copy and the parameter copy.
    wrapper.add("Discovered", learned);
    wrapper.add("Parameters", cloneDynamically(job.getDiscoveryParameters()));

  // bog out to a memory stream so we can strip out the handle references

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    BogEncoder bogEncoder = new BogEncoder(bos);
    // Plain, comment-free output, so the bytes can be parsed back as ordinary XML below.
    bogEncoder.setZipped(false);
    bogEncoder.setEncodeComments(false);
    bogEncoder.encodeDocument(wrapper);
    bogEncoder.flush();
    bogEncoder.close();

  // strip handles refs out of memory stream

    XElem xml = XParser.make(new ByteArrayInputStream(bos.toByteArray())).parse();
    // Strips every "h" attribute at every depth before the XML is written to the chosen file.
    removeHandles(xml);

  // write out to the file system

    OutputStream out = ((BIFile)saveOrd.get()).getOutputStream();
    XWriter xw = new XWriter(out);
    xml.write(xw);
    xw.flush();
    xw.close();
    out.flush();
    out.close();
  }

  private final static void removeHandles(XElem xml)
  {
    // Recurses through all child elements, so nested components lose their handles too.
    xml.removeAttr("h");
    XElem[] children = xml.elems();
    for (int i = 0; i < children.length; i++)
    {
      removeHandles(children[i]);
    }
  }

  private final void doInvoke(BAaPhpLearnStarPointsJob job) throws Exception
  {
    BOrd saveOrd = promptForSaveDisOrd();
    if (saveOrd != null)
    {
      // The chosen file's extension decides the format. "bog" in any case gives the bog form, and
      // anything else gives the text summary.
      if ("bog".equalsIgnoreCase(((BIFile)saveOrd.get()).getExtension()))
        saveToBog(job, saveOrd);
      else
        saveToTextFile(job, saveOrd);

      // The comparison prompt defaults to the star device's last saved ord, which is read before
      // the update below. The default therefore points at the previous save, not the file just
      // written.
      if ((BDialog.confirm(pointMgr, EXAMINE_TITLE, COMPARE_QUESTION)) == BDialog.YES)
      {
        BOrd compareOrd = AaPhpTextFileCompare.promptForFile(pointMgr, COMPARE_PROMPT,
            starDevice.getLastDiscoverySaveOrd(), TXT_FILE_FILTER);

        if (compareOrd != null)
          showComparison(saveOrd, compareOrd);
      }

      // Recorded whether or not a comparison was shown.
      starDevice.setLastDiscoverySaveOrd(saveOrd);
    }
  }

  private final void showComparison(BOrd left, BOrd right) throws IOException
  {
    // Builds the suggested name for saving the comparison, using the same pattern as the save name
    // but with "DisComp".
    StringBuffer sb = new StringBuffer();
    sb.append(TextUtil.capitalize(MODULE_NAME));
    sb.append(TextUtil.capitalize(aaPhpStationHostName));
    sb.append(TextUtil.capitalize(starDeviceName));
    sb.append("DisComp");
    sb.append(TimeFormat.format(BAbsTime.now(), "YYYYMMDDHHmmss")).append(".txt");

    BAaPhpVisualDiffPane diffPane = new BAaPhpVisualDiffPane();

    // The older file is passed first and the new file second.
    diffPane.computeDiff((BIFile)right.resolve().get(), (BIFile)left.resolve().get());

    BAaPhpVisualDiffDialog diffDialog = new BAaPhpVisualDiffDialog(pointMgr, COMPARING_TITLE, diffPane, sb.toString());

    diffDialog.open();

    // Records the new file as the last save, the same value doInvoke stores afterwards.
    starDevice.setLastDiscoverySaveOrd(left);
  }
}
