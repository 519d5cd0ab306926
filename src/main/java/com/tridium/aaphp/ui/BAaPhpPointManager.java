/*
 * Defines the Workbench point manager for the AaPhp driver, a BPointManager whose model and
 * controller are the inner Model and Controller classes. The constructor builds one MgrColumn per
 * field and gathers them into the cols array, which Model.makeColumns hands back as the table's
 * columns. Most columns are property paths that start at a control point and step through its
 * proxy extension. The table therefore shows driver state such as read and write values, fault
 * cause and the AaPhp ord beside the point's own name, type and output.
 */
package com.tridium.aaphp.ui;

import com.tridium.aaphp.point.BAaPhpProxyExt;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

public abstract class BAaPhpPointManager extends BPointManager {

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Loaded once when the class loads; getType returns it, so every instance reports this same
   * type.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpPointManager.class);

  //endregion Type

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

    public BAaPhpPointManager()
    {
        // Must run before the model asks for columns, since Model.makeColumns returns the cols
        // field as is and would hand back null if the array were not yet built.
        initColumns();
    }

    /**
     * Hooks the base manager calls to get its model and controller; each creates a new inner
     * instance tied to this manager, which is how the model reaches this manager's cols.
     */
    protected MgrModel makeModel() { return new Model(this); }
    protected MgrController makeController() { return new Controller(this); }

////////////////////////////////////////////////////////////////
// PointModel
////////////////////////////////////////////////////////////////


    class Model
            extends PointModel
    {
        /**
         * Returns the same array on every call, not a copy, so all callers share one set of column
         * objects.
         */
        protected MgrColumn[] makeColumns()  { return cols; }

        public int getSubscribeDepth() { return 3; }

        protected Model(BPointManager man)
        {
            super(man);
        }
    }


////////////////////////////////////////////////////////////////
// Controller
////////////////////////////////////////////////////////////////

    class Controller
            extends PointController
    {
        /**
         * Adds no behaviour to PointController beyond binding to the given manager.
         */
        Controller(BPointManager man)
        {
            super(man);
        }

    }


////////////////////////////////////////////////////////////////
// Columns
////////////////////////////////////////////////////////////////

     MgrColumn colPath;
     MgrColumn colName;
     MgrColumn colType;
     MgrColumn colToString;
     MgrColumn colEnabled;
     MgrColumn colFacets;
     MgrColumn colTuning;
     MgrColumn colDeviceFacets;
     MgrColumn colConversion;
     MgrColumn colFaultCause;
     MgrColumn colReadValue;
     MgrColumn colWriteValue;
     MgrColumn colAaPhpOrd;

     /**
      * Filled only by initColumns; each column field above appears in it exactly once, and its
      * order is the order the model receives.
      */
     MgrColumn[] cols;

////////////////////////////////////////////////////////////////
// Statics
////////////////////////////////////////////////////////////////

     static Lexicon lex;

    static
    {
        // the lexicon is shared with the device manager
        lex = Lexicon.make(BAaPhpDeviceManager.class);
    }

////////////////////////////////////////////////////////////////
// initColumns
////////////////////////////////////////////////////////////////



    private final void initColumns()
    {
        colPath = new MgrColumn.Path(2);
        colName = new MgrColumn.Name();
        colType = new MgrColumn.Type();
        colToString = new MgrColumn.ToString("Out", 0);
        // Each Property array is a path walked from the control point, first to its proxyExt and
        // then to the named slot on that extension, so these cells show extension state rather
        // than point state.
        colEnabled = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BProxyExt.enabled}, 3);
        colFacets = new MgrColumn.PropPath(new Property[]{BControlPoint.facets}, 3);
        colTuning = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BProxyExt.tuningPolicyName}, 1);
        colDeviceFacets = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BProxyExt.deviceFacets}, 3);
        colConversion = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BProxyExt.conversion}, 3);
        colFaultCause = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BProxyExt.faultCause}, 2);
        colReadValue = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BProxyExt.readValue}, 2);
        colWriteValue = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BProxyExt.writeValue}, 2);
        // Reads aaPhpOrd, a slot declared on BAaPhpProxyExt rather than on the generic BProxyExt.
        colAaPhpOrd = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BAaPhpProxyExt.aaPhpOrd}, 1);


        // The AaPhp ord column sits right after Out, ahead of the generic proxy-extension columns.
        cols = new MgrColumn[] {
            colPath,
            colName,
            colType,
            colToString,
            colAaPhpOrd,
            colEnabled,
            colFacets,
            colTuning,
            colDeviceFacets,
            colConversion,
            colFaultCause,
            colReadValue,
            colWriteValue
        };
    }
}
