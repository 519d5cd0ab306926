// Stand-in for the Niagara framework (javax.baja.sys.BComponentEvent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * An event a component gives its subscribers.
 */
public class BComponentEvent
  extends BObject
{
  public static final int PROPERTY_CHANGED   = 0;
  public static final int PROPERTY_ADDED     = 1;
  public static final int PROPERTY_REMOVED   = 2;
  public static final int PROPERTY_RENAMED   = 3;
  public static final int PROPERTY_REORDERED = 4;
  public static final int TOPIC_FIRED        = 5;
  public static final int FLAGS_CHANGED      = 6;
  public static final int COMPONENT_STARTED  = 8;
  public static final int COMPONENT_STOPPED  = 9;
  public static final int ACTION_INVOKED     = 10;

  public BComponentEvent(int id, BComponent source, Slot slot, BValue value, Context cx)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
    this.value = value;
    this.cx = cx;
  }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }

  /** The slot's name (the same String object as the slot's). */
  public String getSlotName() { return slot == null ? null : slot.getName(); }

  /** The new value, the fired event, the action argument, the removed value or the old name. */
  public BValue getValue() { return value; }

  public String toString(Context c)
  {
    return "BComponentEvent[id=" + id + " " + source.getSlotPath() + " " + getSlotName() + "]";
  }

  private final int id;
  private final BComponent source;
  private final Slot slot;
  private final BValue value;
  private final Context cx;

  public static final Type TYPE = Sys.loadType(BComponentEvent.class);
}
