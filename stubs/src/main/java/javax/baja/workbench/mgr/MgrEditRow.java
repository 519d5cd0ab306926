// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.MgrEditRow): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;

/**
 * A row of a manager's edit dialog: the component edited (a new one for
 * add/new, an existing one for match/edit), its name, its possible types
 * and the cells set so far. commit() writes the cells into the component.
 */
public class MgrEditRow
{
  public MgrEditRow(BComponent target, String name, MgrTypeInfo[] types)
  {
    this.target = target;
    this.name = name;
    this.types = types == null ? new MgrTypeInfo[0] : types.clone();
    this.type = this.types.length > 0 ? this.types[0] : MgrTypeInfo.make(target.getType());
  }

  public BComponent getTarget()
  {
    return target;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  /** The name the row gets unless the user gives another. */
  public void setDefaultName(String name)
  {
    this.name = name;
  }

  public MgrTypeInfo[] getTypes()
  {
    return types.clone();
  }

  public MgrTypeInfo getType()
  {
    return type;
  }

  /** Choose another type: a new component of it (made by the model) replaces the target. */
  public void setType(MgrTypeInfo t, MgrModel model)
    throws Exception
  {
    if (t == type) return;
    type = t;
    target = model.newInstance(t);
  }

  public void setCell(MgrColumn column, BValue value)
  {
    cells.put(column, value);
  }

  /** The cell set on this row, else the column's value in the target. */
  public BValue getCell(MgrColumn column)
  {
    BValue v = cells.get(column);
    return v != null ? v : column.get(target);
  }

  public MgrColumn[] getCellColumns()
  {
    return cells.keySet().toArray(new MgrColumn[cells.size()]);
  }

  /** Write the cells set into the target. */
  public void commit()
  {
    for (Map.Entry<MgrColumn, BValue> e : cells.entrySet())
    {
      if (e.getKey().isSettable()) e.getKey().set(target, e.getValue());
    }
  }

  private BComponent target;
  private String name;
  private final MgrTypeInfo[] types;
  private MgrTypeInfo type;
  private final Map<MgrColumn, BValue> cells = new LinkedHashMap<MgrColumn, BValue>();
}
