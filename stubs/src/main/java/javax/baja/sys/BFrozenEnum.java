// Stand-in for the Niagara framework (javax.baja.sys.BFrozenEnum): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An enum whose values are the public static instances declared by its class;
 * each value's tag is its field's name.
 */
public abstract class BFrozenEnum
  extends BEnum
{
  protected BFrozenEnum(int ordinal)
  {
    this.ordinal = ordinal;
  }

  public final int getOrdinal()
  {
    return ordinal;
  }

  public final String getTag()
  {
    if (tag == null) rangeOf(getClass());
    return tag == null ? Integer.toString(ordinal) : tag;
  }

  public BEnumRange getRange()
  {
    return rangeOf(getClass());
  }

  /** The range of a frozen enum class, from its static instances. */
  static BEnumRange rangeOf(Class<?> cls)
  {
    BEnumRange r = ranges.get(cls);
    if (r != null) return r;
    List<BFrozenEnum> values = new ArrayList<BFrozenEnum>();
    boolean complete = true;
    Field[] fs = cls.getDeclaredFields();
    for (int i = 0; i < fs.length; ++i)
    {
      Field f = fs[i];
      if (!Modifier.isStatic(f.getModifiers()) || !cls.isAssignableFrom(f.getType())) continue;
      try
      {
        f.setAccessible(true);
        BFrozenEnum e = (BFrozenEnum)f.get(null);
        if (e == null) { complete = false; continue; }
        if (e.tag == null) e.tag = f.getName();
        if (!values.contains(e)) values.add(e);
      }
      catch (IllegalAccessException ex)
      {
        throw new BajaRuntimeException(ex);
      }
    }
    r = BEnumRange.makeFrozen(cls, values.toArray(new BFrozenEnum[values.size()]));
    if (complete) ranges.put(cls, r);
    return r;
  }

  public String encodeToString()
  {
    return getTag();
  }

  public BObject decodeFromString(String s)
    throws java.io.IOException
  {
    try
    {
      return getRange().get(s.trim());
    }
    catch (RuntimeException e)
    {
      throw new java.io.IOException("Not a tag of " + getType() + ": " + s);
    }
  }

  public boolean equals(Object o)
  {
    return o == this || (o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal);
  }

  public int hashCode()
  {
    return ordinal;
  }

  private final int ordinal;
  private String tag;
  private static final Map<Class<?>, BEnumRange> ranges = new ConcurrentHashMap<Class<?>, BEnumRange>();

  public static final Type TYPE = Sys.loadType(BFrozenEnum.class);
}
