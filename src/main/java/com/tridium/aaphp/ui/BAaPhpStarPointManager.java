/*
 * Provides the point manager view for an aaPhp star device: it lists control points in a table
 * whose columns read through each point's star proxy extension, and it runs a discovery (learn)
 * flow beside that table. The Controller's doDiscover asks for learn parameters, stores a copy on
 * the device, submits a discovery job, attaches it to the learn pane and registers for events on
 * the job's learned-points folder. Each learnedEntirePoint topic, and the job's completion, calls
 * updateLearnData, which syncs that folder and resets the learn roots to its BAaPhpStarAttribute
 * children. StarLearn picks a default control point type for each attribute from its slot facets
 * and uses it for the icon, the candidate types and the row values. The column objects are built
 * once in the constructor and shared by the model table and the learn rows.
 */
package com.tridium.aaphp.ui;

import com.tridium.aaphp.BAaPhpStarDevice;
import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.job.BAaPhpLearnStarPointsJob;
import com.tridium.aaphp.point.BAaPhpPointDeviceExt;
import com.tridium.aaphp.point.BAaPhpStarPointFolder;
import com.tridium.aaphp.point.BAaPhpStarProxyExt;

import java.util.ArrayList;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.BFolder;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * BAaPhpStarPointManager manages the interface to a list of BAaPhPoints 
 * for an aaPhp star network.
 *
 */
public class BAaPhpStarPointManager 
    extends BPointManager
{
  /**
   * Lexicon for the discovery prompt text; the static block loads it for BAaPhpDeviceManager's
   * class, not for this class.
   */
  static Lexicon lex;

  public BAaPhpStarPointManager() 
  {
    // StarModel.makeColumns returns the array built here, and StarLearn.toRow writes its cells
    // keyed by these same column instances, so a learned row maps onto the point columns.
    initColumns();
  }
  
  /**
   * Get the BAaPhpStarDevice associated with this point manager.  
   * @return the BAaPhpStarDevice associated with this point manager.
   */
  public BAaPhpStarDevice getAaPhpStarDevice()
  {
    // Any value that is not a BAaPhpStarPointFolder goes to the else branch and is cast to
    // BAaPhpPointDeviceExt; a value of any other type fails that cast.
    BObject o = getCurrentValue(); // is a BAaPhpStarPointFolder or a BAaPhpPointDeviceExt
    if (o instanceof BAaPhpStarPointFolder) 
    {
      BAaPhpStarPointFolder pf = (BAaPhpStarPointFolder)o;
      return (BAaPhpStarDevice)pf.getDevice();
    } 
    else 
    {
      BAaPhpPointDeviceExt ext = (BAaPhpPointDeviceExt)o;
      return (BAaPhpStarDevice)ext.getDevice();
    }
  }
  
  /**
   * Does a sync on the root of the new learn job to get fresh descendants and 
   * sets update learn data.
   * @param job new learn job.
   */
  void updateLearnData(BAaPhpLearnStarPointsJob job) 
  {
    // A failed sync is ignored, so the refresh still runs using whatever children are already
    // loaded locally.
    try { job.getLearnedPoints().getComponentSpace().sync(); } catch(Exception ignore) {}; // ignore
    MgrLearn learn = getLearn();
    // Only BAaPhpStarAttribute children become learn roots; other children of the learned folder
    // are left out of the tree.
    learn.updateRoots(job.getLearnedPoints().getChildren(BAaPhpStarAttribute.class));
  }

  public void doLoadValue(BObject value, Context cx)
  {
    super.doLoadValue(value, cx);
  }  
  
  public void handleComponentEvent(BComponentEvent e)
  {
    // Assumes any job on the learn pane is a star learn job; getJob is null until a discovery has
    // been submitted, and then no learn refresh happens.
    BAaPhpLearnStarPointsJob learnJob = (BAaPhpLearnStarPointsJob)getLearn().getJob();
    if (learnJob != null) 
      if (e.getId() == BComponentEvent.TOPIC_FIRED && e.getSlot().equals(BAaPhpLearnStarPointsJob.learnedEntirePoint))
        updateLearnData(learnJob);
    // Every event still reaches the superclass, including the ones that also triggered a learn
    // refresh.
    super.handleComponentEvent(e);
  }
      
  protected MgrModel makeModel()
  {
    return new StarModel(this);
  }

  protected MgrLearn makeLearn()
  {
    return new StarLearn(this);
  }

  protected MgrController makeController()
  {
    return new Controller(this);
  }

  protected MgrState makeState() 
  {
    return new AaPhpStarPointState();
  }
 
  private final void initColumns()
  {
    colPath              = new MgrColumn.Path(2);
    colName              = new MgrColumn.Name();
    colType              = new MgrColumn.Type();
    colToString          = new MgrColumn.ToString("Out", 0);
    // Each attribute column walks point, then proxyExt, then its aaPhpOrd value, then a field of
    // the BAaPhpStarAttribute held there, so these cells show the attribute stored on the proxy.
    colSubUnit           = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BAaPhpStarProxyExt.aaPhpOrd, BAaPhpStarAttribute.subUnit}, 1);
    colCard              = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BAaPhpStarProxyExt.aaPhpOrd, BAaPhpStarAttribute.card}, 1);
    colChannel           = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BAaPhpStarProxyExt.aaPhpOrd, BAaPhpStarAttribute.channel}, 1);
    colSubChannel         = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BAaPhpStarProxyExt.aaPhpOrd, BAaPhpStarAttribute.subChannel}, 3);
    colFundType     = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BAaPhpStarProxyExt.aaPhpOrd, BAaPhpStarAttribute.fundamentalType}, 1);
    colAttr              = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BAaPhpStarProxyExt.aaPhpOrd, BAaPhpStarAttribute.attr}, 1);
    colEnabled           = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.enabled}, 3);
    colFacets            = new MgrColumn.PropPath(new Property[] {BControlPoint.facets}, 3);
    colTuning            = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.tuningPolicyName}, 3);
    colDeviceFacets      = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.deviceFacets}, 3);
    colConversion        = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.conversion}, 3);
    colFaultCause        = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.faultCause}, 2);
    colReadValue         = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.readValue}, 2);
    colWriteValue        = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.writeValue}, 2);
    colNumericEncodingType = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BAaPhpStarProxyExt.aaPhpOrd, BAaPhpStarAttribute.numericEncodingType}, 3);

    // Array order is the table column order; colToString comes after the attribute columns even
    // though it is created fourth.
    cols   = new MgrColumn[] {
      colPath, colName, colType, colSubUnit, colCard, colChannel, colSubChannel, colFundType,  colAttr, colToString, colNumericEncodingType, colEnabled,
      colFacets, colTuning, colDeviceFacets, colConversion, colFaultCause, colReadValue, colWriteValue
    };
    
  }
  
  class StarModel extends PointModel
  {
    protected MgrColumn[] makeColumns()
    {
      return cols;
    }
    
    public int getSubscribeDepth()
    {
      return 3;
    }

    StarModel(BAaPhpStarPointManager mgr)
    {
      super(mgr);
    }

    public CommandArtifact addInstances(MgrEditRow[] rows, Context cx)
    throws Exception
    {
      // Before the superclass adds the new points, each BBooleanWritable target gets its
      // active/inactive actions renamed from its own facets; other point types pass through
      // unchanged.
      for (int i=0; i<rows.length; ++i)
      {
        BComponent comp = rows[i].getTarget();
        if (comp instanceof BBooleanWritable)
          AaPhpBooleanWritableActionSupport.renameActiveInactiveActions((BBooleanWritable)comp, ((BBooleanWritable)comp).getFacets());
      }
      return super.addInstances(rows, cx);
    }
  }

  class StarLearn extends MgrLearn
  {
    public boolean hasChildren(Object node)
    {
      boolean hasAttrChildren = false;
      // Counts child components of any type, while getChildren returns only BAaPhpStarAttribute
      // children.
      if (((BAaPhpStarAttribute)node).getChildComponents() != null && ((BAaPhpStarAttribute)node).getChildComponents().length > 0 )
        hasAttrChildren = true;
      return hasAttrChildren;
    }

    public Object[] getChildren(Object node)
    {
      BAaPhpStarAttribute parent = (BAaPhpStarAttribute)node;
      // Leases the parent for 5000 ms so it stays loaded, then syncs to pull fresh children; sync
      // errors are ignored and the loaded children are returned.
      parent.lease(5000);
      try { parent.getComponentSpace().sync(); } catch(Exception ignore) {} ;
      return parent.getChildren(BAaPhpStarAttribute.class);
    }

    public boolean isDepthExpandable(int depth)
    {
      boolean b = false;
      // Only root nodes (depth 0) can be expanded in the learn tree.
      if (depth == 0) b = true;
      return b;
    }

    public BImage getIcon(Object node)
    {
      // Uses the same facet rules as toTypes; for example a slot with a range facet maps to
      // ENUM_POINT and shows the enum icon, and STRING_POINT or any unmatched type falls through
      // to the string icon.
      MgrTypeInfo defaultType = getDefaultCpType((BAaPhpStarAttribute)node);

      if (defaultType == PointModel.NUMERIC_POINT || defaultType == PointModel.NUMERIC_WRITABLE)
        return floatElementIcon;

      else if (defaultType == PointModel.BOOLEAN_POINT || defaultType == PointModel.BOOLEAN_WRITABLE)
      {
        return booleanElementIcon;
      }
      else if (defaultType == PointModel.ENUM_POINT || defaultType == PointModel.ENUM_WRITABLE)
      {
        return enumElementIcon;
      }
      else
        return stringElementIcon;
    }


    protected MgrColumn[] makeColumns()
    {
      // Learn columns read the attribute's own properties directly, unlike the point columns,
      // which reach the attribute through the proxy's aaPhpOrd.
      return new MgrColumn[]
            {
            new MgrColumn.Name(),
            new MgrColumn.Prop(BAaPhpStarAttribute.subUnit,1),
            new MgrColumn.Prop(BAaPhpStarAttribute.card,1),
            new MgrColumn.Prop(BAaPhpStarAttribute.channel,1),
            new MgrColumn.Prop(BAaPhpStarAttribute.subChannel,1),
            new MgrColumn.Prop(BAaPhpStarAttribute.attr, 1),
            new MgrColumn.Prop(BAaPhpStarAttribute.discoverValue, 1),
            new MgrColumn.Prop(BAaPhpStarAttribute.fundamentalType, 3),
            new MgrColumn.Prop(BAaPhpStarAttribute.rawDataHex, 6),
            new MgrColumn.Prop(BAaPhpStarAttribute.numericEncodingType, 6)
            };
    }

    public void toRow(Object node, MgrEditRow row)
    throws Exception
    {
      BAaPhpStarAttribute attr = (BAaPhpStarAttribute)node;

      // The proposed point name is the attribute's slot name in the learned folder.
      row.setDefaultName(attr.getPropertyInParent().getName());
      row.setCell(colSubUnit, BInteger.make(attr.getSubUnit()));
      row.setCell(colCard, BInteger.make(attr.getCard()));
      row.setCell(colChannel, BInteger.make(attr.getChannel()));
      row.setCell(colSubChannel, BInteger.make(attr.getSubChannel()));
      // The fundamental type value is placed in the cell as is, while the int fields are wrapped
      // in BInteger and attr in BString.
      row.setCell(colFundType, attr.getFundamentalType());
      row.setCell(colAttr, BString.make(attr.getAttr()));
      // These are the same slot facets getDefaultCpType inspects, so a point added from this row
      // takes them over as its facets.
      row.setCell(colFacets, attr.getPropertyInParent().getFacets());
      row.setCell(colNumericEncodingType, BInteger.make(attr.getNumericEncodingType()));
    }

    public boolean isExisting(Object node, BComponent comp)
    {
      // A point counts as existing when its star proxy's aaPhpOrd is equivalent to the learned
      // attribute; points with other proxy types fall back to the superclass test.
      if (comp instanceof BControlPoint)
      {
        // determine if this star module is already represented by a point
        BAaPhpStarAttribute starAttr = (BAaPhpStarAttribute)node;
        BAbstractProxyExt ext = ((BControlPoint)comp).getProxyExt();
        if (ext instanceof BAaPhpStarProxyExt)
          return ((BAaPhpStarProxyExt)ext).getAaPhpOrd().equivalent( starAttr );
      }
      return super.isExisting(node, comp);
    }

    public MgrTypeInfo[] toTypes(Object node)
    throws Exception
    {   
      // The default type and its writable form come first, then the other families are appended;
      // for example NUMERIC_POINT gives numeric point, numeric writable, then enum, boolean and
      // string types. Each branch skips the add call for its own family, so the first two entries
      // are not added a second time by it.
      ArrayList<MgrTypeInfo> list = new ArrayList<MgrTypeInfo>();

      MgrTypeInfo defaultType = getDefaultCpType((BAaPhpStarAttribute)node);
      if (defaultType == PointModel.STRING_POINT)
      {
        list.add(PointModel.STRING_POINT);
        list.add(PointModel.STRING_WRITABLE);
        PointModel.addEnumPointTypes(list, true);
        PointModel.addBooleanPointTypes(list, true);
        PointModel.addNumericPointTypes(list, true);
      }
      else if (defaultType == PointModel.NUMERIC_POINT)
      {
        list.add(PointModel.NUMERIC_POINT);
        list.add(PointModel.NUMERIC_WRITABLE);
        PointModel.addEnumPointTypes(list, true);
        PointModel.addBooleanPointTypes(list, true);
        PointModel.addStringPointTypes(list, true);
      }
      else if (defaultType == PointModel.ENUM_POINT)
      {
        list.add(PointModel.ENUM_POINT);
        list.add(PointModel.ENUM_WRITABLE);
        PointModel.addNumericPointTypes(list, true);
        PointModel.addStringPointTypes(list, true);
        PointModel.addBooleanPointTypes(list, true);
      }
      else if (defaultType == PointModel.BOOLEAN_POINT )
      {
        list.add(PointModel.BOOLEAN_POINT);
        list.add(PointModel.BOOLEAN_WRITABLE);
        PointModel.addEnumPointTypes(list, true);
        PointModel.addNumericPointTypes(list, true);
        PointModel.addStringPointTypes(list, true);
      }
      else
      {
        // Adds every family, removes defaultType if it is present, and puts it at the front so it
        // remains the first choice.
        PointModel.addNumericPointTypes(list, true);
        PointModel.addBooleanPointTypes(list, true);
        PointModel.addStringPointTypes(list, true);
        PointModel.addEnumPointTypes(list, true);
        list.remove(defaultType);
        ArrayList<MgrTypeInfo> tmp = new ArrayList<MgrTypeInfo>();
        tmp.add(defaultType);
        tmp.addAll(list);
        list = tmp;
      }

      return list.toArray(new MgrTypeInfo[list.size()]);
    }

    public MgrTypeInfo getDefaultCpType(BAaPhpStarAttribute node)
    {
      // Facets come from the slot that holds the attribute in its parent, not from the attribute
      // itself.
      BFacets facets = node.getParent().getSlotFacets(node.getPropertyInParent());
      // Checks run in order and the first match wins: range gives enum even if trueText is set;
      // radix 10 gives numeric, any other radix gives string; min 0 with max 1 gives boolean; only
      // max set to 1 leaves min at Double.MIN_VALUE, which is not 0, so numeric; units alone gives
      // numeric; null facets or none of these keys gives string.
      if (facets == null)
        return PointModel.STRING_POINT;
      else if (facets.get("range") != null)
        return PointModel.ENUM_POINT;
      else if (facets.get("trueText") != null || facets.get("falseText") != null)
        return PointModel.BOOLEAN_POINT;
      else if (facets.get("radix") != null)
      {
        int radix = facets.geti("radix", 10);
        return radix == 10 ? PointModel.NUMERIC_POINT : PointModel.STRING_POINT;
      }
      else if (facets.get("min") != null || facets.get("max") != null)
      {
        double min = facets.getd("min", Double.MIN_VALUE);
        double max = facets.getd("max", Double.MAX_VALUE);
        return (min == 0 && max == 1) ? PointModel.BOOLEAN_POINT : PointModel.NUMERIC_POINT;
      }
      else if (facets.get("units") != null)
        return PointModel.NUMERIC_POINT;
      else
        return PointModel.STRING_POINT;
    }

    public void jobComplete(BJob job)
    {
      // Does a final refresh of the learn tree from the finished job before the superclass handles
      // completion.
      updateLearnData((BAaPhpLearnStarPointsJob)job);
      super.jobComplete(job);
    }  
  
    StarLearn(BAaPhpStarPointManager mgr)
    {
      super(mgr);
    }
  }

  class Controller extends PointController
  {
    protected MgrController.IMgrCommand[] makeCommands()
    {
      // Adds the examine-discovery command after the inherited commands.
      return append(super.makeCommands(), new MgrController.IMgrCommand[]{examineDiscovery});
    }

    public CommandArtifact doDiscover(Context cx)
    throws Exception
    {
      // The superclass discover step runs first; the star-specific prompt and job submission
      // follow.
      super.doDiscover(cx);
      
      BAaPhpStarDevice d = mgr.getAaPhpStarDevice();
      // Leases the device for 5000 ms so its stored last learn parameters can be read for the
      // dialog.
      d.lease(5000);
      // The dialog edits a copy of the stored parameters; a null result means the dialog was
      // dismissed, so nothing is stored or submitted.
      BAaPhpLearnStarPointsParam param = (BAaPhpLearnStarPointsParam)
      BWbFieldEditor.dialog(this.mgr, lex.getText("starPoints.learnExhaustive.prompt"), d.getLastExhaustiveLearn().newCopy());
      
      if (param != null) {          
        // Stores a separate copy so the device's saved parameters are not the same object that is
        // handed to the job.
        d.setLastExhaustiveLearn((BAaPhpLearnStarPointsParam)param.newCopy());
        
        // The device returns the new job's ord; attaching it to the learn pane lets getJob resolve
        // it, and the following updateLearnData shows whatever the job has learned so far.
        BOrd ord = mgr.getAaPhpStarDevice().submitStarBruteDiscoveryJob(param);
        mgr.getLearn().setJob(ord);
        BAaPhpStarPointManager.this.updateLearnData((BAaPhpLearnStarPointsJob)mgr.getLearn().getJob());
        // Registering on the learned folder with depth 1 is what lets handleComponentEvent see the
        // learnedEntirePoint topics while the job runs.
        BAaPhpStarPointManager.this.registerForComponentEvents(((BAaPhpLearnStarPointsJob)BAaPhpStarPointManager.this.getLearn().getJob()).getLearnedPoints(), 1);
      }
      
      // Returns no command artifact, so the discover command leaves nothing to undo.
      return null;
    }
    
  public void updateCommands()
  {
    BJob job = mgr.getLearn().getJob(); 
    boolean enabled = false;      
    // The examine command is enabled only when the current job is a star learn job in the success
    // state and its learned folder holds at least one BAaPhpStarAttribute; a running or failed job
    // leaves it disabled.
    if (job != null && job.getJobState() == BJobState.success && job instanceof BAaPhpLearnStarPointsJob)
    {           
      BFolder folder = ((BAaPhpLearnStarPointsJob) job).getLearnedPoints();
      BAaPhpStarAttribute[] attrs = folder.getChildren(BAaPhpStarAttribute.class);
      if (attrs != null && attrs.length > 0 )
        enabled = true;
    }
    examineDiscovery.setEnabled(enabled);
    super.updateCommands();
  }
  
    Controller(BAaPhpStarPointManager mgr)
    {
      super(mgr);
      // Keeps a reference typed as this manager so getAaPhpStarDevice and getLearn can be called
      // without casts.
      this.mgr                 = mgr;
      this.examineDiscovery    = new AaPhpExaminePointDiscoveryCommand(mgr);
      this.examineDiscovery.setFlags(7);
    }

    final BAaPhpStarPointManager mgr;
    final AaPhpExaminePointDiscoveryCommand examineDiscovery;
  }
  
  /**
   * Assigned in the static block by loading this class's type.
   */
  public static final Type TYPE;

  MgrColumn colPath;
  MgrColumn colName;
  MgrColumn colType;
  MgrColumn colToString;
  MgrColumn colSubUnit;
  MgrColumn colCard;
  MgrColumn colChannel;
  MgrColumn colSubChannel;
  MgrColumn colFundType;
  MgrColumn colAttr;
  MgrColumn colEnabled;
  MgrColumn colFacets;
  MgrColumn colTuning;
  MgrColumn colDeviceFacets;
  MgrColumn colConversion;
  MgrColumn colFaultCause;
  MgrColumn colReadValue;
  MgrColumn colWriteValue;
  MgrColumn colNumericEncodingType;
  /**
   * Ordered column array built by initColumns and returned by StarModel.makeColumns.
   */
  MgrColumn[] cols;
  
  static 
  {
    TYPE = Sys.loadType(BAaPhpStarPointManager.class);
    lex = Lexicon.make(BAaPhpDeviceManager.class);
  }
  
  public Type getType() {
    return TYPE;
  }    

  /**
   * Shared static icons; StarLearn.getIcon picks one of the four per learn node from its default
   * point type.
   */
  static BImage floatElementIcon = BImage.make("module://icons/x16/statusNumeric.png");
  static BImage booleanElementIcon = BImage.make("module://icons/x16/statusBoolean.png");
  static BImage enumElementIcon = BImage.make("module://icons/x16/statusEnum.png");
  static BImage stringElementIcon = BImage.make("module://icons/x16/statusString.png");
}
