// Stand-in for Niagara Workbench (javax.baja.workbench.view.BWbComponentView): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.UiThread;

/**
 * A view of a component. Loading subscribes the component; the events of
 * the components registered with registerForComponentEvents reach
 * handleComponentEvent on the UI thread (UiThread), one at a time.
 */
public abstract class BWbComponentView
  extends BWbView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);

  /** Load value (a component: it is registered for events first). */
  public void loadValue(BObject value, Context cx)
  {
    BObject old = getCurrentValue();
    if (old instanceof BComponent && old != value) unregisterForComponentEvents((BComponent)old);
    if (value instanceof BComponent) registerForComponentEvents((BComponent)value);
    super.loadValue(value, cx);
  }

////////////////////////////////////////////////////////////////
// Component events
////////////////////////////////////////////////////////////////

  public void registerForComponentEvents(BComponent c)
  {
    registerForComponentEvents(c, 0);
  }

  /** Hear the events of c and of its descendants down to depth levels. */
  public void registerForComponentEvents(BComponent c, int depth)
  {
    if (c != null) subscriber.subscribe(c, depth);
  }

  public void unregisterForComponentEvents(BComponent c)
  {
    if (c != null) subscriber.unsubscribe(c);
  }

  /** Stop hearing every component. */
  public void unregisterForAllComponentEvents()
  {
    subscriber.unsubscribeAll();
  }

  /** An event of a registered component (on the UI thread). */
  public void handleComponentEvent(BComponentEvent event)
  {
  }

  private final Subscriber subscriber = new Subscriber()
  {
    public void event(final BComponentEvent e)
    {
      UiThread.invokeLater(new Runnable()
      {
        public void run()
        {
          handleComponentEvent(e);
        }
      });
    }
  };

////////////////////////////////////////////////////////////////
// Transfer
////////////////////////////////////////////////////////////////

  /** The widget that takes copy/paste and keys for the view. */
  public void setTransferWidget(BWidget w)
  {
    transferWidget = w;
  }

  public BWidget getTransferWidget()
  {
    return transferWidget;
  }

  private BWidget transferWidget;
}
