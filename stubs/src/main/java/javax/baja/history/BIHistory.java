// Stand-in for the Niagara framework (javax.baja.history.BIHistory): written from what the aaphp module calls, not Tridium's code.
package javax.baja.history;

/**
 * A history: records appended in time order, at most its capacity kept.
 */
public interface BIHistory
{
  BHistoryId getId();

  /** The history's configuration (live: a capacity change applies to it). */
  BHistoryConfig getConfig();

  /** Append a record (the oldest ones go when the capacity is reached). */
  void append(BHistoryRecord record);

  /** Copies of the records kept, oldest first. */
  BHistoryRecord[] getRecords();
}
