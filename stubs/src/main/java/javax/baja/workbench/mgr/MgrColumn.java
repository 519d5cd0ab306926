// Stand-in for Niagara Workbench (javax.baja.workbench.mgr.MgrColumn): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

/**
 * A column of a manager's table or learn table: it reads its value from a
 * row (a component, or a learned object) and, if it has a property, writes
 * an edited value into a component. Its name (a property's name, name,
 * type, path...) is how a console names it.
 */
public abstract class MgrColumn
{
  /** The column's cells can be edited. */
  public static final int EDITABLE = 0x0001;

  protected MgrColumn(String name, int flags)
  {
    this.name = name;
    this.flags = flags;
  }

  public String getName()
  {
    return name;
  }

  public boolean isEditable()
  {
    return (flags & EDITABLE) != 0;
  }

  /** True if n names this column (case ignored). */
  public boolean isNamed(String n)
  {
    return name.equalsIgnoreCase(n);
  }

  /** The value of the cell of row (null when the row has none). */
  public abstract BValue get(Object row);

  /** Write value into target (columns without a property cannot). */
  public void set(BComponent target, BValue value)
  {
    throw new UnsupportedOperationException("column " + name + " cannot be set");
  }

  /** True if set() works. */
  public boolean isSettable()
  {
    return false;
  }

  public String toString()
  {
    return name;
  }

  MgrModel model;
  private final String name;
  private final int flags;

////////////////////////////////////////////////////////////////
// Kinds
////////////////////////////////////////////////////////////////

  /** The row's name. */
  public static class Name
    extends MgrColumn
  {
    public Name()
    {
      this(EDITABLE);
    }

    public Name(int flags)
    {
      super("name", flags);
    }

    public BValue get(Object row)
    {
      String n = row instanceof BComplex ? ((BComplex)row).getName() : null;
      return BString.make(n == null ? String.valueOf(row) : SlotPath.unescape(n));
    }
  }

  /** The row's type. */
  public static class Type
    extends MgrColumn
  {
    public Type()
    {
      this(0);
    }

    public Type(int flags)
    {
      super("type", flags);
    }

    public BValue get(Object row)
    {
      return row instanceof BObject ? BString.make(((BObject)row).getType().toString()) : null;
    }
  }

  /** The row's slot path from the manager's component. */
  public static class Path
    extends MgrColumn
  {
    public Path()
    {
      this(0);
    }

    public Path(int flags)
    {
      super("path", flags);
    }

    public BValue get(Object row)
    {
      if (!(row instanceof BComplex)) return null;
      String p = ((BComplex)row).getSlotPath().toString();
      BComponent base = model == null ? null : model.getTarget();
      if (base != null)
      {
        String bp = base.getSlotPath().toString();
        if (p.startsWith(bp + "/")) p = p.substring(bp.length() + 1);
      }
      return BString.make(p);
    }
  }

  /** The row's toString. */
  public static class ToString
    extends MgrColumn
  {
    public ToString(String name, int flags)
    {
      super(name, flags);
    }

    public BValue get(Object row)
    {
      return row instanceof BObject ? BString.make(((BObject)row).toString(null)) : BString.make(String.valueOf(row));
    }
  }

  /** A property of the row. */
  public static class Prop
    extends MgrColumn
  {
    public Prop(Property prop)
    {
      this(prop, 0);
    }

    public Prop(Property prop, int flags)
    {
      super(prop.getName(), flags);
      this.prop = prop;
    }

    public BValue get(Object row)
    {
      if (!(row instanceof BComplex)) return null;
      BComplex c = (BComplex)row;
      Property p = c.getProperty(prop.getName());
      return p == null ? null : c.get(p);
    }

    public void set(BComponent target, BValue value)
    {
      Property p = target.getProperty(prop.getName());
      if (p == null) throw new IllegalArgumentException(target.getType() + " has no property " + prop.getName());
      target.set(p, value);
    }

    public boolean isSettable()
    {
      return true;
    }

    private final Property prop;
  }

  /** A property reached through a path of properties (proxyExt, then aaPhpOrd, then subUnit). */
  public static class PropPath
    extends MgrColumn
  {
    public PropPath(Property[] path, int flags)
    {
      super(path[path.length - 1].getName(), flags);
      this.path = path.clone();
    }

    /** The dotted path, e.g. proxyExt.aaPhpOrd.subUnit. */
    public String getPathName()
    {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < path.length; ++i) sb.append(i == 0 ? "" : ".").append(path[i].getName());
      return sb.toString();
    }

    public boolean isNamed(String n)
    {
      return super.isNamed(n) || getPathName().equalsIgnoreCase(n);
    }

    public BValue get(Object row)
    {
      BValue v = row instanceof BValue ? (BValue)row : null;
      for (int i = 0; i < path.length && v != null; ++i)
      {
        if (!(v instanceof BComplex)) return null;
        BComplex c = (BComplex)v;
        Property p = c.getProperty(path[i].getName());
        v = p == null ? null : c.get(p);
      }
      return v;
    }

    public void set(BComponent target, BValue value)
    {
      BComplex c = target;
      for (int i = 0; i < path.length - 1; ++i)
      {
        Property p = c.getProperty(path[i].getName());
        if (p == null || !(c.get(p) instanceof BComplex))
          throw new IllegalArgumentException(c.getType() + " has no " + path[i].getName() + " for column " + getPathName());
        c = (BComplex)c.get(p);
      }
      Property p = c.getProperty(path[path.length - 1].getName());
      if (p == null) throw new IllegalArgumentException(c.getType() + " has no property " + getName());
      c.set(p, value);
    }

    public boolean isSettable()
    {
      return true;
    }

    private final Property[] path;
  }
}
