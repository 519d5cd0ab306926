// Stand-in for the Niagara framework (javax.baja.sys.Type): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.util.BTypeSpec;

/**
 * The type of a BObject: module, name, class, supertype and frozen slots
 * (the supertype's first, in declaration order; a redeclared name keeps its place).
 */
public final class Type
{
  Type(Class<?> cls, String moduleName, String typeName, Type superType, List<Slot> ownSlots)
  {
    this.cls = cls;
    this.moduleName = moduleName;
    this.typeName = typeName;
    this.superType = superType;

    List<Slot> all = new ArrayList<Slot>();
    if (superType != null)
    {
      for (int i = 0; i < superType.slots.length; ++i) all.add(superType.slots[i]);
    }
    for (int i = 0; i < ownSlots.size(); ++i)
    {
      Slot s = ownSlots.get(i);
      int at = -1;
      for (int j = 0; j < all.size(); ++j)
      {
        if (all.get(j).name.equals(s.name)) { at = j; break; }
      }
      if (at >= 0)
      {
        all.set(at, s);
      }
      else
      {
        at = all.size();
        all.add(s);
      }
      if (s.declaringType == null)
      {
        s.declaringType = this;
        s.index = at;
      }
    }
    this.slots = all.toArray(new Slot[all.size()]);
    for (int i = 0; i < slots.length; ++i) byName.put(slots[i].name, slots[i]);
  }

////////////////////////////////////////////////////////////////
// Identity
////////////////////////////////////////////////////////////////

  public String getModuleName()
  {
    return moduleName;
  }

  public String getTypeName()
  {
    return typeName;
  }

  /** The module of this type. */
  public BModule getModule()
  {
    return BModule.make(moduleName);
  }

  public BTypeSpec getTypeSpec()
  {
    return BTypeSpec.make(moduleName, typeName);
  }

  public Class<?> getTypeClass()
  {
    return cls;
  }

  public String toString()
  {
    return moduleName + ":" + typeName;
  }

  /**
   * The context is ignored here, and the bare type name is returned; in Niagara the display name
   * comes from the module lexicon for that context.
   */
  public String getDisplayName(Context cx)
  {
    return typeName;
  }

////////////////////////////////////////////////////////////////
// Kinds
////////////////////////////////////////////////////////////////

  /** True if this type is t or a subtype (or implementation) of t. */
  public boolean is(Type t)
  {
    return t != null && t.cls.isAssignableFrom(cls);
  }

  public boolean isAbstract()
  {
    return Modifier.isAbstract(cls.getModifiers());
  }

  public boolean isInterface()
  {
    return cls.isInterface();
  }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public Slot getSlot(String name)
  {
    return byName.get(name);
  }

////////////////////////////////////////////////////////////////
// Instances
////////////////////////////////////////////////////////////////

  /**
   * A new instance for complex types; for simple types their DEFAULT
   * (for a frozen enum, the first value of its range).
   */
  public BObject getInstance()
  {
    if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers()))
      throw new BajaRuntimeException("Cannot make an instance of abstract type " + this);
    try
    {
      if (BSimple.class.isAssignableFrom(cls))
      {
        try
        {
          Field f = cls.getDeclaredField("DEFAULT");
          if (Modifier.isStatic(f.getModifiers()))
          {
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof BObject) return (BObject)v;
          }
        }
        catch (NoSuchFieldException e)
        {
        }
        if (BFrozenEnum.class.isAssignableFrom(cls))
        {
          BEnumRange r = BFrozenEnum.rangeOf(cls);
          int[] ords = r.getOrdinals();
          if (ords.length > 0) return r.get(ords[0]);
        }
        throw new BajaRuntimeException("No DEFAULT for simple type " + this);
      }
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (BajaRuntimeException e)
    {
      throw e;
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      throw new BajaRuntimeException("Cannot make " + this, t);
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot make " + this, e);
    }
  }

  final Class<?> cls;
  final String moduleName;
  final String typeName;
  final Type superType;
  final Slot[] slots;
  private final Map<String, Slot> byName = new HashMap<String, Slot>();
}
