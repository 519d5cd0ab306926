// Stand-in for Niagara Workbench (javax.baja.driver.ui.point.PointModel): written from what the aaphp module calls, not Tridium's code.
package javax.baja.driver.ui.point;

import java.util.List;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * A point manager's model: the rows are the control points and point
 * folders under the point extension or folder; a new point gets a proxy
 * extension of the point extension's proxy type.
 */
public class PointModel
  extends MgrModel
{
  public static final MgrTypeInfo NUMERIC_POINT    = MgrTypeInfo.make(BNumericPoint.TYPE);
  public static final MgrTypeInfo NUMERIC_WRITABLE = MgrTypeInfo.make(BNumericWritable.TYPE);
  public static final MgrTypeInfo BOOLEAN_POINT    = MgrTypeInfo.make(BBooleanPoint.TYPE);
  public static final MgrTypeInfo BOOLEAN_WRITABLE = MgrTypeInfo.make(BBooleanWritable.TYPE);
  public static final MgrTypeInfo ENUM_POINT       = MgrTypeInfo.make(BEnumPoint.TYPE);
  public static final MgrTypeInfo ENUM_WRITABLE    = MgrTypeInfo.make(BEnumWritable.TYPE);
  public static final MgrTypeInfo STRING_POINT     = MgrTypeInfo.make(BStringPoint.TYPE);
  public static final MgrTypeInfo STRING_WRITABLE  = MgrTypeInfo.make(BStringWritable.TYPE);

  /** Add the numeric point type (and the writable one when writable), each once. */
  public static void addNumericPointTypes(List<MgrTypeInfo> list, boolean writable)
  {
    addTypes(list, NUMERIC_POINT, writable ? NUMERIC_WRITABLE : null);
  }

  public static void addBooleanPointTypes(List<MgrTypeInfo> list, boolean writable)
  {
    addTypes(list, BOOLEAN_POINT, writable ? BOOLEAN_WRITABLE : null);
  }

  public static void addEnumPointTypes(List<MgrTypeInfo> list, boolean writable)
  {
    addTypes(list, ENUM_POINT, writable ? ENUM_WRITABLE : null);
  }

  public static void addStringPointTypes(List<MgrTypeInfo> list, boolean writable)
  {
    addTypes(list, STRING_POINT, writable ? STRING_WRITABLE : null);
  }

  private static void addTypes(List<MgrTypeInfo> list, MgrTypeInfo a, MgrTypeInfo b)
  {
    if (!list.contains(a)) list.add(a);
    if (b != null && !list.contains(b)) list.add(b);
  }

  public PointModel(BPointManager manager)
  {
    super(manager);
  }

  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type(), new MgrColumn.ToString("Out", 0) };
  }

  public Type[] getIncludeTypes()
  {
    return new Type[] { BControlPoint.TYPE, BPointFolder.TYPE };
  }

  /** The point extension of the managed component. */
  public BPointDeviceExt getDeviceExt()
  {
    BComponent t = getTarget();
    if (t instanceof BPointDeviceExt) return (BPointDeviceExt)t;
    if (t instanceof BPointFolder) return ((BPointFolder)t).getDeviceExt();
    return null;
  }

  public MgrTypeInfo[] getNewTypes()
  {
    MgrTypeInfo[] r = new MgrTypeInfo[]
    {
      NUMERIC_POINT, NUMERIC_WRITABLE, BOOLEAN_POINT, BOOLEAN_WRITABLE,
      ENUM_POINT, ENUM_WRITABLE, STRING_POINT, STRING_WRITABLE, null
    };
    BPointDeviceExt ext = getDeviceExt();
    if (ext == null) return java.util.Arrays.copyOf(r, 8);
    r[8] = MgrTypeInfo.make(ext.getPointFolderType());
    return r;
  }

  /** A new point gets a proxy extension of the point extension's proxy type. */
  public BComponent newInstance(MgrTypeInfo type)
    throws Exception
  {
    BComponent c = super.newInstance(type);
    BPointDeviceExt ext = getDeviceExt();
    if (c instanceof BControlPoint && ext != null)
      ((BControlPoint)c).setProxyExt((BAbstractProxyExt)ext.getProxyExtType().getInstance());
    return c;
  }
}
