// Stand-in for the Niagara framework (javax.baja.sys.Topic): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * A slot on which a component fires events to its subscribers.
 */
public class Topic
  extends Slot
{
  Topic(int flags, Type eventType, BFacets facets)
  {
    super(flags, facets);
    this.eventType = eventType;
  }

  public boolean isTopic() { return true; }

  Type eventType;
}
