// Stand-in for the Niagara framework (javax.baja.util.ICoalesceable): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

/**
 * Work that can be merged with queued work of the same key.
 */
public interface ICoalesceable
{
  /** Work items with equal keys are merged. */
  Object getCoalesceKey();

  /** Merge: the item to keep in place of this queued one and c. */
  ICoalesceable coalesce(ICoalesceable c);
}
