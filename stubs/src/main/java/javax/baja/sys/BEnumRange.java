// Stand-in for the Niagara framework (javax.baja.sys.BEnumRange): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.naming.SlotPath;

/**
 * The ordinals and tags an enum may take: either the values of a frozen enum
 * class, or a list of ordinal/tag pairs.
 */
public final class BEnumRange
  extends BSimple
{
  public static final BEnumRange NULL = new BEnumRange(null, new int[0], new String[0], null);
  public static final BEnumRange DEFAULT = NULL;

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    if (ordinals.length != tags.length) throw new IllegalArgumentException("ordinals and tags differ in length");
    for (int i = 0; i < tags.length; ++i)
    {
      for (int j = 0; j < i; ++j)
      {
        if (ordinals[i] == ordinals[j]) throw new IllegalArgumentException("Duplicate ordinal " + ordinals[i]);
        if (tags[i].equals(tags[j])) throw new IllegalArgumentException("Duplicate tag " + tags[i]);
      }
    }
    return new BEnumRange(null, ordinals.clone(), tags.clone(), null);
  }

  /** The range of a frozen enum type. */
  public static BEnumRange make(Type frozenType)
  {
    return BFrozenEnum.rangeOf(frozenType.getTypeClass());
  }

  static BEnumRange makeFrozen(Class<?> cls, BFrozenEnum[] values)
  {
    int[] ords = new int[values.length];
    String[] tags = new String[values.length];
    for (int i = 0; i < values.length; ++i)
    {
      ords[i] = values[i].getOrdinal();
      tags[i] = values[i].getTag();
    }
    return new BEnumRange(cls, ords, tags, values);
  }

  private BEnumRange(Class<?> frozenClass, int[] ordinals, String[] tags, BFrozenEnum[] frozen)
  {
    this.frozenClass = frozenClass;
    this.ordinals = ordinals;
    this.tags = tags;
    this.frozen = frozen;
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  public int[] getOrdinals()
  {
    return ordinals.clone();
  }

  public boolean isNull()
  {
    return ordinals.length == 0 && frozenClass == null;
  }

  /** The frozen enum type of this range, or null. */
  public Type getFrozenType()
  {
    return frozenClass == null ? null : Sys.loadType(frozenClass);
  }

  /** The tag of an ordinal; an ordinal outside the range gives its number. */
  public String getTag(int ordinal)
  {
    int i = indexOf(ordinal);
    return i < 0 ? Integer.toString(ordinal) : tags[i];
  }

  /** The ordinal of a tag (a number is taken as an ordinal). */
  public int tagToOrdinal(String tag)
  {
    int i = indexOfTag(tag);
    if (i >= 0) return ordinals[i];
    try
    {
      return Integer.parseInt(tag.trim());
    }
    catch (NumberFormatException e)
    {
      throw new InvalidEnumException("Unknown tag: " + tag);
    }
  }

  /** The enum for an ordinal: the frozen value, or a dynamic enum of this range. */
  public BEnum get(int ordinal)
  {
    return get(ordinal, frozenClass == null);
  }

  /**
   * The enum for an ordinal; an ordinal outside a frozen range gives a
   * dynamic enum when allowDynamic, else an InvalidEnumException.
   */
  public BEnum get(int ordinal, boolean allowDynamic)
  {
    int i = indexOf(ordinal);
    if (frozen != null && i >= 0) return frozen[i];
    if (frozenClass == null || allowDynamic) return BDynamicEnum.make(ordinal, frozenClass == null ? this : NULL);
    throw new InvalidEnumException("Ordinal " + ordinal + " not in " + getFrozenType());
  }

  /** The enum for a tag (or a number). */
  public BEnum get(String tag)
  {
    int i = indexOfTag(tag);
    if (i >= 0) return frozen != null ? frozen[i] : BDynamicEnum.make(ordinals[i], this);
    return get(tagToOrdinal(tag));
  }

  private int indexOf(int ordinal)
  {
    for (int i = 0; i < ordinals.length; ++i) if (ordinals[i] == ordinal) return i;
    return -1;
  }

  private int indexOfTag(String tag)
  {
    for (int i = 0; i < tags.length; ++i) if (tags[i].equals(tag)) return i;
    return -1;
  }

////////////////////////////////////////////////////////////////
// Encoding: "{module:Type}" for frozen, else "tag=ord,tag=ord" (tags slot-escaped)
////////////////////////////////////////////////////////////////

  public String encodeToString()
  {
    if (frozenClass != null) return "{" + Sys.loadType(frozenClass) + "}";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < ordinals.length; ++i)
    {
      if (i > 0) sb.append(',');
      sb.append(SlotPath.escape(tags[i])).append('=').append(ordinals[i]);
    }
    return sb.toString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    s = s.trim();
    if (s.length() == 0) return NULL;
    if (s.startsWith("{") && s.endsWith("}")) return make(Sys.getType(s.substring(1, s.length() - 1)));
    List<Integer> ords = new ArrayList<Integer>();
    List<String> tl = new ArrayList<String>();
    for (String part : s.split(","))
    {
      int eq = part.lastIndexOf('=');
      if (eq < 0) throw new IOException("Bad enum range: " + s);
      tl.add(SlotPath.unescape(part.substring(0, eq)));
      try
      {
        ords.add(Integer.valueOf(part.substring(eq + 1).trim()));
      }
      catch (NumberFormatException e)
      {
        throw new IOException("Bad enum range: " + s);
      }
    }
    int[] o = new int[ords.size()];
    for (int i = 0; i < o.length; ++i) o[i] = ords.get(i);
    return make(o, tl.toArray(new String[tl.size()]));
  }

  public String toString(Context cx)
  {
    return encodeToString();
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (!(o instanceof BEnumRange)) return false;
    BEnumRange r = (BEnumRange)o;
    return r.frozenClass == frozenClass && Arrays.equals(r.ordinals, ordinals) && Arrays.equals(r.tags, tags);
  }

  public int hashCode()
  {
    return Arrays.hashCode(ordinals);
  }

  private final Class<?> frozenClass;
  private final int[] ordinals;
  private final String[] tags;
  private final BFrozenEnum[] frozen;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
}
