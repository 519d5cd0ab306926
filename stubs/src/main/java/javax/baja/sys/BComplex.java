// Stand-in for the Niagara framework (javax.baja.sys.BComplex): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.SlotPath;

/**
 * A value made of properties: frozen ones (static fields of the class, with
 * defaults copied into each instance when first read) and dynamic ones
 * (added to one instance). Complex values are children with a parent.
 */
public abstract class BComplex
  extends BValue
{
////////////////////////////////////////////////////////////////
// Frozen property factories
////////////////////////////////////////////////////////////////

  public static Property newProperty(int flags, BValue defaultValue, BFacets facets)
  {
    if (defaultValue == null) throw new NullPointerException("property default");
    return new Property(flags, defaultValue, facets);
  }

  public static Property newProperty(int flags, boolean defaultValue, BFacets facets)
  {
    return newProperty(flags, BBoolean.make(defaultValue), facets);
  }

  public static Property newProperty(int flags, int defaultValue, BFacets facets)
  {
    return newProperty(flags, BInteger.make(defaultValue), facets);
  }

  public static Property newProperty(int flags, long defaultValue, BFacets facets)
  {
    return newProperty(flags, BLong.make(defaultValue), facets);
  }

  public static Property newProperty(int flags, double defaultValue, BFacets facets)
  {
    return newProperty(flags, BDouble.make(defaultValue), facets);
  }

  public static Property newProperty(int flags, String defaultValue, BFacets facets)
  {
    return newProperty(flags, BString.make(defaultValue), facets);
  }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public final BComplex getParent()
  {
    return parent;
  }

  public final Property getPropertyInParent()
  {
    return propInParent;
  }

  /** The name of this value's property in its parent, or null. */
  public String getName()
  {
    Property p = propInParent;
    return p == null ? null : p.getName();
  }

  public String getDisplayName(Context cx)
  {
    String n = getName();
    return n == null ? getType().getTypeName() : SlotPath.unescape(n);
  }

  /** The path of names from the root of this tree ("/" for the root). */
  public SlotPath getSlotPath()
  {
    List<String> names = new ArrayList<String>();
    BComplex c = this;
    while (c.parent != null)
    {
      names.add(0, c.propInParent.getName());
      c = c.parent;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < names.size(); ++i) sb.append('/').append(names.get(i));
    if (sb.length() == 0) sb.append('/');
    return new SlotPath(sb.toString());
  }

////////////////////////////////////////////////////////////////
// Slot lookup
////////////////////////////////////////////////////////////////

  private Slot[] frozen()
  {
    Slot[] s = frozenSlots;
    if (s == null)
    {
      synchronized (lock())
      {
        s = frozenSlots;
        if (s == null)
        {
          Type t = getType();
          if (t == null)
            throw new IllegalStateException(getClass().getName() + " used before its TYPE was loaded");
          s = t.slots;
          Object[] v = new Object[s.length];
          int[] f = new int[s.length];
          for (int i = 0; i < s.length; ++i) f[i] = s[i].defaultFlags;
          values = v;
          flags = f;
          frozenSlots = s;
        }
      }
    }
    return s;
  }

  /** This instance's slot for a frozen slot (the redeclaring one if a subclass redeclared the name). */
  final Slot actualFrozen(Slot slot)
  {
    Slot[] s = frozen();
    int i = slot.index;
    if (i >= 0 && i < s.length && (s[i] == slot || s[i].name.equals(slot.name))) return s[i];
    throw new NoSuchSlotException(getType() + "." + slot.getName());
  }

  final DynamicProperty dynamic(Slot slot)
  {
    if (slot instanceof DynamicProperty && ((DynamicProperty)slot).owner == this) return (DynamicProperty)slot;
    throw new NoSuchSlotException(getType() + "." + slot.getName());
  }

  public Slot getSlot(String name)
  {
    if (name == null) return null;
    Slot[] s = frozen();
    for (int i = 0; i < s.length; ++i)
    {
      if (s[i].name.equals(name)) return s[i];
    }
    synchronized (lock())
    {
      if (dyn != null)
      {
        for (int i = 0; i < dyn.size(); ++i)
        {
          if (dyn.get(i).name.equals(name)) return dyn.get(i);
        }
      }
    }
    return null;
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  /** Frozen slots then dynamic ones, in order. */
  public Slot[] getSlotsArray()
  {
    Slot[] s = frozen();
    List<Slot> all = new ArrayList<Slot>();
    for (int i = 0; i < s.length; ++i) all.add(s[i]);
    synchronized (lock())
    {
      if (dyn != null) all.addAll(dyn);
    }
    return all.toArray(new Slot[all.size()]);
  }

  public Property[] getPropertiesArray()
  {
    Slot[] s = getSlotsArray();
    List<Property> r = new ArrayList<Property>();
    for (int i = 0; i < s.length; ++i) if (s[i] instanceof Property) r.add((Property)s[i]);
    return r.toArray(new Property[r.size()]);
  }

  public Property[] getDynamicPropertiesArray()
  {
    synchronized (lock())
    {
      if (dyn == null) return new Property[0];
      return dyn.toArray(new Property[dyn.size()]);
    }
  }

  /** The property values that are instances of cls, in slot order. */
  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    Property[] props = getPropertiesArray();
    List<Object> r = new ArrayList<Object>();
    for (int i = 0; i < props.length; ++i)
    {
      BValue v = get(props[i]);
      if (cls.isInstance(v)) r.add(v);
    }
    T[] a = (T[])Array.newInstance(cls, r.size());
    return r.toArray(a);
  }

  public BComponent[] getChildComponents()
  {
    return getChildren(BComponent.class);
  }

////////////////////////////////////////////////////////////////
// Get / set
////////////////////////////////////////////////////////////////

  public BValue get(Property p)
  {
    if (p instanceof DynamicProperty)
    {
      return dynamic(p).value;
    }
    Slot s = actualFrozen(p);
    int i = s.index;
    Object v = values[i];
    if (v == null)
    {
      synchronized (lock())
      {
        v = values[i];
        if (v == null)
        {
          BValue d = ((Property)s).defaultValue;
          BValue copy = d.newCopy(true);
          if (copy instanceof BComplex)
          {
            BComplex cc = (BComplex)copy;
            cc.parent = this;
            cc.propInParent = (Property)s;
          }
          values[i] = copy;
          v = copy;
        }
      }
    }
    return (BValue)v;
  }

  /** The value of the named property, or null if there is none. */
  public BValue get(String name)
  {
    Slot s = getSlot(name);
    if (!(s instanceof Property)) return null;
    return get((Property)s);
  }

  public void set(Property p, BValue value)
  {
    set(p, value, null);
  }

  public void set(Property p, BValue value, Context cx)
  {
    if (value == null) throw new NullPointerException("value of " + p);
    BValue old;
    Property actual;
    if (p instanceof DynamicProperty)
    {
      DynamicProperty dp = dynamic(p);
      actual = dp;
      old = dp.value;
      if (old == value) { propertyChanged(actual, cx); return; }
      adopt(value, dp);
      dp.value = value;
    }
    else
    {
      actual = (Property)actualFrozen(p);
      old = (BValue)values[actual.index];
      if (old == value) { propertyChanged(actual, cx); return; }
      adopt(value, actual);
      values[actual.index] = value;
    }
    disown(old);
    if (this instanceof BComponent) ((BComponent)this).childReplaced(actual, old, value, cx);
    propertyChanged(actual, cx);
  }

  private void adopt(BValue value, Property p)
  {
    if (value instanceof BComplex)
    {
      BComplex c = (BComplex)value;
      if (c.parent != null && !(c.parent == this && c.propInParent == p))
        throw new IllegalStateException("Value is already parented: " + c.getSlotPath());
      c.parent = this;
      c.propInParent = p;
    }
  }

  private void disown(BValue old)
  {
    if (old instanceof BComplex)
    {
      BComplex c = (BComplex)old;
      if (c.parent == this)
      {
        c.parent = null;
        c.propInParent = null;
      }
    }
  }

  /**
   * Report a change of one of this value's properties: a component hears it
   * in changed() (when running) and its subscribers get an event; a struct
   * passes it up as a change of its own property in its parent.
   */
  void propertyChanged(Property p, Context cx)
  {
    BComplex c = this;
    Property pp = p;
    while (c != null && !(c instanceof BComponent))
    {
      pp = c.propInParent;
      c = c.parent;
    }
    if (c != null) ((BComponent)c).componentChanged(pp, cx);
  }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BNumber)get(p)).getInt(); }
  public long getLong(Property p) { return ((BNumber)get(p)).getLong(); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

////////////////////////////////////////////////////////////////
// Flags and facets
////////////////////////////////////////////////////////////////

  public int getFlags(Slot slot)
  {
    if (slot instanceof DynamicProperty) return dynamic(slot).flags;
    if (slot instanceof DynamicAction) return ((DynamicAction)slot).flags();
    Slot s = actualFrozen(slot);
    return flags[s.index];
  }

  public void setFlags(Slot slot, int f)
  {
    setFlags(slot, f, null);
  }

  public void setFlags(Slot slot, int f, Context cx)
  {
    if (slot instanceof DynamicProperty) dynamic(slot).flags = f;
    else if (slot instanceof DynamicAction) ((DynamicAction)slot).setFlags(f);
    else
    {
      int i = actualFrozen(slot).index;
      flags[i] = f;
    }
    if (this instanceof BComponent) ((BComponent)this).slotFlagsChanged(slot, cx);
  }

  /** The facets of a slot on this instance. */
  public BFacets getSlotFacets(Slot slot)
  {
    if (slot instanceof DynamicProperty) return dynamic(slot).facets;
    if (slot instanceof DynamicAction) return ((DynamicAction)slot).getFacets();
    return actualFrozen(slot).facets;
  }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value)
  {
    return add(name, value, 0, BFacets.NULL, null);
  }

  public Property add(String name, BValue value, int flags)
  {
    return add(name, value, flags, BFacets.NULL, null);
  }

  /**
   * Add a dynamic property; a null name or one ending in '?' is made unique
   * by adding a number. Returns the new property.
   */
  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value == null) throw new NullPointerException("value");
    DynamicProperty p;
    synchronized (lock())
    {
      frozen();
      String n = uniqueName(name);
      if (!SlotPath.isValidName(n)) throw new IllegalNameException(n);
      if (getSlot(n) != null) throw new DuplicateSlotException(n);
      p = new DynamicProperty(n.intern(), value, flags, facets == null ? BFacets.NULL : facets);
      if (this instanceof BComponent) ((BComponent)this).checkAdd(n, value, flags, facets, cx);
      adopt(value, p);
      if (dyn == null) dyn = new ArrayList<DynamicProperty>();
      dyn.add(p);
      p.owner = this;
    }
    if (this instanceof BComponent) ((BComponent)this).slotAdded(p, cx);
    else propertyChanged(p, cx);
    return p;
  }

  private String uniqueName(String name)
  {
    if (name == null || name.length() == 0) name = getDefaultChildName();
    if (!name.endsWith("?")) return name;
    String base = name.substring(0, name.length() - 1);
    if (base.length() == 0) base = getDefaultChildName();
    if (getSlot(base) == null) return base;
    for (int i = 1; ; ++i)
    {
      String n = base + i;
      if (getSlot(n) == null) return n;
    }
  }

  String getDefaultChildName()
  {
    return "p";
  }

  public void remove(Property p)
  {
    remove(p, null);
  }

  public void remove(Property p, Context cx)
  {
    if (!(p instanceof DynamicProperty)) throw new IllegalArgumentException("Cannot remove frozen property " + p);
    DynamicProperty dp = dynamic(p);
    if (this instanceof BComponent) ((BComponent)this).checkRemove(dp, cx);
    BValue old;
    synchronized (lock())
    {
      dyn.remove(dp);
      dp.owner = null;
      old = dp.value;
    }
    if (this instanceof BComponent) ((BComponent)this).slotRemoved(dp, old, cx);
    disown(old);
    if (!(this instanceof BComponent)) propertyChanged(dp, cx);
  }

  /** Remove every dynamic property. */
  public void removeAll()
  {
    removeAll(null);
  }

  public void removeAll(Context cx)
  {
    Property[] d = getDynamicPropertiesArray();
    for (int i = 0; i < d.length; ++i) remove(d[i], cx);
  }

  public void remove(String name)
  {
    Property p = getProperty(name);
    if (p == null) throw new NoSuchSlotException(getType() + "." + name);
    remove(p, null);
  }

  /** Remove the dynamic property whose value is child. */
  public void remove(BComplex child)
  {
    if (child.parent != this) throw new IllegalArgumentException("Not a child: " + child);
    remove(child.propInParent, null);
  }

  public void rename(Property p, String newName)
  {
    rename(p, newName, null);
  }

  public void rename(Property p, String newName, Context cx)
  {
    if (!(p instanceof DynamicProperty)) throw new IllegalArgumentException("Cannot rename frozen property " + p);
    DynamicProperty dp = dynamic(p);
    String old;
    synchronized (lock())
    {
      if (!SlotPath.isValidName(newName)) throw new IllegalNameException(newName);
      if (dp.name.equals(newName)) return;
      if (getSlot(newName) != null) throw new DuplicateSlotException(newName);
      old = dp.name;
      dp.name = newName.intern();
    }
    if (this instanceof BComponent) ((BComponent)this).slotRenamed(dp, old, cx);
  }

  /** Put the dynamic properties in the order they have in the given array (others keep theirs, after). */
  public void reorder(Property[] order)
  {
    reorder(order, null);
  }

  public void reorder(Property[] order, Context cx)
  {
    synchronized (lock())
    {
      if (dyn == null) return;
      List<DynamicProperty> r = new ArrayList<DynamicProperty>();
      for (int i = 0; i < order.length; ++i)
      {
        if (order[i] instanceof DynamicProperty && ((DynamicProperty)order[i]).owner == this && !r.contains(order[i]))
          r.add((DynamicProperty)order[i]);
      }
      for (int i = 0; i < dyn.size(); ++i) if (!r.contains(dyn.get(i))) r.add(dyn.get(i));
      dyn = new ArrayList<DynamicProperty>(r);
    }
    if (this instanceof BComponent) ((BComponent)this).slotsReordered(cx);
  }

////////////////////////////////////////////////////////////////
// Copy and compare
////////////////////////////////////////////////////////////////

  public BValue newCopy(boolean exact)
  {
    BComplex copy;
    try
    {
      Constructor<?> c = getClass().getDeclaredConstructor();
      c.setAccessible(true);
      copy = (BComplex)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot copy " + getType(), e);
    }
    copy.copyFrom(this, exact);
    return copy;
  }

  private void copyFrom(BComplex src, boolean exact)
  {
    Slot[] s = src.frozen();
    Slot[] mine = frozen();
    for (int i = 0; i < s.length && i < mine.length; ++i)
    {
      if (!(s[i] instanceof Property) || !mine[i].name.equals(s[i].name)) continue;
      flags[i] = src.flags[i];
      Object v = src.values[i];
      if (v == null) continue;
      if (!exact && (src.flags[i] & Flags.DEFAULT_ON_CLONE) != 0) continue;
      BValue c = ((BValue)v).newCopy(exact);
      BValue old = (BValue)values[i];
      if (old instanceof BComplex) disown(old);
      if (c instanceof BComplex)
      {
        ((BComplex)c).parent = this;
        ((BComplex)c).propInParent = (Property)mine[i];
      }
      values[i] = c;
    }
    Property[] d = src.getDynamicPropertiesArray();
    for (int i = 0; i < d.length; ++i)
    {
      DynamicProperty dp = (DynamicProperty)d[i];
      if (getSlot(dp.name) != null) continue;
      BValue v = dp.value;
      BValue c = (!exact && (dp.flags & Flags.DEFAULT_ON_CLONE) != 0) ? v.newCopy(true) : v.newCopy(exact);
      DynamicProperty np = new DynamicProperty(dp.name, c, dp.flags, dp.facets);
      adopt(c, np);
      if (dyn == null) dyn = new ArrayList<DynamicProperty>();
      dyn.add(np);
      np.owner = this;
    }
  }

  /** Same type, same property names, equivalent values and same flags. */
  public boolean equivalent(Object obj)
  {
    if (obj == this) return true;
    if (!(obj instanceof BComplex)) return false;
    BComplex o = (BComplex)obj;
    if (o.getType() != getType()) return false;
    Property[] a = getPropertiesArray();
    Property[] b = o.getPropertiesArray();
    if (a.length != b.length) return false;
    for (int i = 0; i < a.length; ++i)
    {
      if (!a[i].getName().equals(b[i].getName())) return false;
      if (getFlags(a[i]) != o.getFlags(b[i])) return false;
      if (!get(a[i]).equivalent(o.get(b[i]))) return false;
    }
    return true;
  }

  public String toString(Context cx)
  {
    return getType().toString();
  }

  final Object lock()
  {
    return this;
  }

  volatile BComplex parent;
  volatile Property propInParent;
  private volatile Slot[] frozenSlots;
  private Object[] values;
  private int[] flags;
  private List<DynamicProperty> dyn;

  public static final Type TYPE = Sys.loadType(BComplex.class);
}
