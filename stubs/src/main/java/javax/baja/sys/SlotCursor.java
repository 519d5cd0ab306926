// Stand-in for the Niagara framework (javax.baja.sys.SlotCursor): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

/**
 * Walks a complex's slots: next() then slot()/property()/get().
 */
public class SlotCursor<T extends Slot>
{
  SlotCursor(BComplex owner, Slot[] slots)
  {
    this.owner = owner;
    this.slots = slots;
  }

  public boolean next()
  {
    return ++pos < slots.length;
  }

  /** Move to the next slot whose value is an instance of cls. */
  public boolean next(Class<?> cls)
  {
    while (next())
    {
      if (slots[pos] instanceof Property && cls.isInstance(owner.get((Property)slots[pos]))) return true;
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  public T slot()
  {
    return (T)slots[pos];
  }

  public Property property()
  {
    return (Property)slots[pos];
  }

  public BValue get()
  {
    return owner.get((Property)slots[pos]);
  }

  private final BComplex owner;
  private final Slot[] slots;
  private int pos = -1;
}
