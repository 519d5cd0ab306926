// Stand-in for the Niagara framework (javax.baja.sys.Subscriber): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the events of the components it subscribes to.
 */
public class Subscriber
{
  /** Override to handle events. */
  public void event(BComponentEvent event)
  {
  }

  public void subscribe(BComponent c)
  {
    subscribe(c, 0);
  }

  /** Subscribe to c and its descendants down to depth levels. */
  public void subscribe(BComponent c, int depth)
  {
    synchronized (this)
    {
      if (!comps.contains(c)) comps.add(c);
    }
    c.addSubscriber(this);
    if (depth > 0)
    {
      BComponent[] kids = c.getChildComponents();
      for (int i = 0; i < kids.length; ++i) subscribe(kids[i], depth - 1);
    }
  }

  public void subscribe(BComponent[] cs)
  {
    for (int i = 0; i < cs.length; ++i) subscribe(cs[i], 0);
  }

  public void unsubscribe(BComponent c)
  {
    synchronized (this)
    {
      comps.remove(c);
    }
    c.removeSubscriber(this);
  }

  public void unsubscribeAll()
  {
    BComponent[] cs = getComponents();
    for (int i = 0; i < cs.length; ++i) unsubscribe(cs[i]);
  }

  public synchronized BComponent[] getComponents()
  {
    return comps.toArray(new BComponent[comps.size()]);
  }

  private final List<BComponent> comps = new ArrayList<BComponent>();
}
