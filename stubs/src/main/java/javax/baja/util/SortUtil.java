// Stand-in for the Niagara framework (javax.baja.util.SortUtil): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorting helpers.
 */
public class SortUtil
{
  /** Sort keys, and values in parallel with them (stable). */
  public static void sort(final String[] keys, Object[] values, final boolean ascending)
  {
    Integer[] idx = new Integer[keys.length];
    for (int i = 0; i < idx.length; ++i) idx[i] = i;
    Arrays.sort(idx, new Comparator<Integer>()
    {
      public int compare(Integer a, Integer b)
      {
        int c = keys[a].compareTo(keys[b]);
        return ascending ? c : -c;
      }
    });
    String[] k2 = keys.clone();
    Object[] v2 = values == null ? null : values.clone();
    for (int i = 0; i < idx.length; ++i)
    {
      keys[i] = k2[idx[i]];
      if (values != null) values[i] = v2[idx[i]];
    }
  }
}
