// Stand-in for the Niagara framework (javax.baja.sys.BComponent): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;

/**
 * A component: a complex with actions, topics and dynamic slots that lives
 * in the station tree, is started and stopped with it, hears its property
 * changes in changed() while running, and has subscribers.
 */
public class BComponent
  extends BComplex
{
////////////////////////////////////////////////////////////////
// Frozen slot factories
////////////////////////////////////////////////////////////////

  public static Action newAction(int flags, BValue parameterDefault, BFacets facets)
  {
    return new Action(flags, parameterDefault, facets);
  }

  public static Action newAction(int flags, BFacets facets)
  {
    return new Action(flags, null, facets);
  }

  public static Topic newTopic(int flags, BFacets facets)
  {
    return new Topic(flags, null, facets);
  }

////////////////////////////////////////////////////////////////
// Callbacks (override)
////////////////////////////////////////////////////////////////

  /** Called when this component starts (parents before children). */
  public void started()
    throws Exception
  {
  }

  /** Called after this component's descendants have started. */
  public void descendantsStarted()
    throws Exception
  {
  }

  /** Called after the whole station has started. */
  public void atSteadyState()
    throws Exception
  {
  }

  /** Called when this component stops (after its children). */
  public void stopped()
    throws Exception
  {
  }

  public void descendantsStopped()
    throws Exception
  {
  }

  /** Called when a property changes while running. */
  public void changed(Property property, Context cx)
  {
  }

  public void added(Property property, Context cx) {}
  public void removed(Property property, BValue oldValue, Context cx) {}
  public void renamed(Property property, String oldName, Context cx) {}
  public void reordered(Context cx) {}
  public void flagsChanged(Slot slot, Context cx) {}
  public void childParented(Property property, BValue newChild, Context cx) {}
  public void childUnparented(Property property, BValue oldChild, Context cx) {}

  /** Called when the first subscriber arrives while running. */
  public void subscribed() {}

  /** Called when the last subscriber leaves. */
  public void unsubscribed() {}

  /** Veto an add by throwing. */
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value instanceof BComponent)
    {
      BComponent c = (BComponent)value;
      if (!isChildLegal(c)) throw new IllegalChildException(getType() + " cannot hold " + c.getType());
      if (!c.isParentLegal(this)) throw new IllegalChildException(c.getType() + " cannot go under " + getType());
    }
  }

  /** Veto a remove by throwing. */
  public void checkRemove(Property property, Context cx) {}

  public boolean isParentLegal(BComponent parent) { return true; }
  public boolean isChildLegal(BComponent child) { return true; }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public final boolean isRunning()
  {
    return running;
  }

  /** Start this component and its descendants (started() parents first). */
  public final void startTree()
  {
    if (running) return;
    running = true;
    try
    {
      started();
    }
    catch (Throwable e)
    {
      LOG.error("started() failed on " + getSlotPath(), e);
    }
    if (subscribers.size() > 0)
    {
      try { subscribed(); } catch (Throwable e) { LOG.error("subscribed() failed on " + getSlotPath(), e); }
    }
    BComponent[] kids = getChildComponents();
    for (int i = 0; i < kids.length; ++i) kids[i].startTree();
    try
    {
      descendantsStarted();
    }
    catch (Throwable e)
    {
      LOG.error("descendantsStarted() failed on " + getSlotPath(), e);
    }
    fireEvent(BComponentEvent.COMPONENT_STARTED, null, null, null);
  }

  /** Stop this component's descendants, then this component. */
  public final void stopTree()
  {
    if (!running) return;
    BComponent[] kids = getChildComponents();
    for (int i = 0; i < kids.length; ++i) kids[i].stopTree();
    try
    {
      descendantsStopped();
    }
    catch (Throwable e)
    {
      LOG.error("descendantsStopped() failed on " + getSlotPath(), e);
    }
    try
    {
      stopped();
    }
    catch (Throwable e)
    {
      LOG.error("stopped() failed on " + getSlotPath(), e);
    }
    running = false;
    fireEvent(BComponentEvent.COMPONENT_STOPPED, null, null, null);
  }

  final void steadyState()
  {
    if (!running) return;
    try
    {
      atSteadyState();
    }
    catch (Throwable e)
    {
      LOG.error("atSteadyState() failed on " + getSlotPath(), e);
    }
    BComponent[] kids = getChildComponents();
    for (int i = 0; i < kids.length; ++i) kids[i].steadyState();
  }

////////////////////////////////////////////////////////////////
// Slot change plumbing (from BComplex)
////////////////////////////////////////////////////////////////

  final void componentChanged(Property p, Context cx)
  {
    if (running)
    {
      try
      {
        changed(p, cx);
      }
      catch (RuntimeException e)
      {
        LOG.error("changed(" + p + ") failed on " + getSlotPath(), e);
      }
    }
    fireEvent(BComponentEvent.PROPERTY_CHANGED, p, p == null ? null : get(p), cx);
  }

  final void childReplaced(Property p, BValue old, BValue value, Context cx)
  {
    if (old instanceof BComponent)
    {
      ((BComponent)old).stopTree();
      if (running) childUnparented(p, old, cx);
    }
    if (value instanceof BComponent)
    {
      if (running) childParented(p, value, cx);
      if (running) ((BComponent)value).startTree();
    }
  }

  final void slotAdded(Property p, Context cx)
  {
    BValue v = get(p);
    if (running)
    {
      if (v instanceof BComponent)
      {
        ((BComponent)v).startTree();
        ((BComponent)v).steadyState();
      }
      try { added(p, cx); } catch (RuntimeException e) { LOG.error("added() failed", e); }
      if (v instanceof BComponent)
      {
        try { childParented(p, v, cx); } catch (RuntimeException e) { LOG.error("childParented() failed", e); }
      }
    }
    fireEvent(BComponentEvent.PROPERTY_ADDED, p, v, cx);
  }

  final void slotRemoved(Property p, BValue old, Context cx)
  {
    if (old instanceof BComponent) ((BComponent)old).stopTree();
    synchronized (this)
    {
      if (dynActions != null) dynActions.remove(p);
    }
    if (running)
    {
      try { removed(p, old, cx); } catch (RuntimeException e) { LOG.error("removed() failed", e); }
      if (old instanceof BComponent)
      {
        try { childUnparented(p, old, cx); } catch (RuntimeException e) { LOG.error("childUnparented() failed", e); }
      }
    }
    fireEvent(BComponentEvent.PROPERTY_REMOVED, p, old, cx);
  }

  final void slotRenamed(Property p, String oldName, Context cx)
  {
    if (running)
    {
      try { renamed(p, oldName, cx); } catch (RuntimeException e) { LOG.error("renamed() failed", e); }
    }
    fireEvent(BComponentEvent.PROPERTY_RENAMED, p, BString.make(oldName), cx);
  }

  final void slotsReordered(Context cx)
  {
    if (running)
    {
      try { reordered(cx); } catch (RuntimeException e) { LOG.error("reordered() failed", e); }
    }
    fireEvent(BComponentEvent.PROPERTY_REORDERED, null, null, cx);
  }

  final void slotFlagsChanged(Slot s, Context cx)
  {
    if (running)
    {
      try { flagsChanged(s, cx); } catch (RuntimeException e) { LOG.error("flagsChanged() failed", e); }
    }
    fireEvent(BComponentEvent.FLAGS_CHANGED, s, null, cx);
  }

  String getDefaultChildName()
  {
    return "component";
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  /** The action of that name: a frozen one, or a dynamic property holding a BAction. */
  public Action getAction(String name)
  {
    Slot s = getSlot(name);
    if (s instanceof Action) return (Action)s;
    if (s instanceof DynamicProperty && get((Property)s) instanceof BAction) return dynamicAction((Property)s);
    return null;
  }

  private synchronized DynamicAction dynamicAction(Property p)
  {
    if (dynActions == null) dynActions = new HashMap<Property, DynamicAction>();
    DynamicAction a = dynActions.get(p);
    if (a == null)
    {
      a = new DynamicAction(this, p);
      dynActions.put(p, a);
    }
    return a;
  }

  /**
   * Invoke an action: a frozen action calls the public method do[Name]
   * (taking the argument and/or the Context as it declares), a dynamic one
   * its BAction's invoke. Returns the result (null for void).
   */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    if (arg == null && action.getParameterDefault() != null)
      arg = action.getParameterDefault().newCopy(true);
    BValue r;
    if (action instanceof DynamicAction)
    {
      DynamicAction da = (DynamicAction)action;
      if (da.owner != this) throw new NoSuchSlotException(getType() + "." + action.getName());
      r = da.getBAction().invoke(this, arg);
    }
    else
    {
      Action a = (Action)actualFrozen(action);
      r = doInvoke(a, arg, cx);
    }
    fireEvent(BComponentEvent.ACTION_INVOKED, action, arg, cx);
    return r;
  }

  /** Call do[Name] by reflection. */
  protected BValue doInvoke(Action action, BValue arg, Context cx)
  {
    Method m = findActionMethod(getClass(), action.getName());
    if (m == null)
      throw new BajaRuntimeException("No method do" + capitalize(action.getName()) + " on " + getClass().getName());
    Class<?>[] pt = m.getParameterTypes();
    Object[] args = new Object[pt.length];
    for (int i = 0; i < pt.length; ++i)
    {
      if (pt[i] == Context.class) args[i] = cx;
      else args[i] = arg;
    }
    try
    {
      Object r = m.invoke(this, args);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new BajaRuntimeException(t.toString(), t);
    }
    catch (IllegalAccessException e)
    {
      throw new BajaRuntimeException("Cannot call " + m, e);
    }
  }

  static String capitalize(String s)
  {
    return s.length() == 0 ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** The do[Name] method of an action on a class (public ones first, then any declared one). */
  static Method findActionMethod(Class<?> cls, String actionName)
  {
    String mname = "do" + capitalize(actionName);
    Method best = null;
    Method[] ms = cls.getMethods();
    for (int i = 0; i < ms.length; ++i)
    {
      if (ms[i].getName().equals(mname) && fits(ms[i]))
      {
        if (best == null || ms[i].getParameterTypes().length > best.getParameterTypes().length) best = ms[i];
      }
    }
    if (best != null) return best;
    for (Class<?> c = cls; c != null; c = c.getSuperclass())
    {
      Method[] ds = c.getDeclaredMethods();
      for (int i = 0; i < ds.length; ++i)
      {
        if (ds[i].getName().equals(mname) && fits(ds[i]))
        {
          ds[i].setAccessible(true);
          return ds[i];
        }
      }
    }
    return null;
  }

  private static boolean fits(Method m)
  {
    Class<?>[] pt = m.getParameterTypes();
    if (pt.length > 2) return false;
    for (int i = 0; i < pt.length; ++i)
    {
      if (pt[i] != Context.class && !BValue.class.isAssignableFrom(pt[i])) return false;
    }
    return true;
  }

////////////////////////////////////////////////////////////////
// Topics and subscribers
////////////////////////////////////////////////////////////////

  /** Deliver a topic event to this component's subscribers. */
  public void fire(Topic topic, BValue event, Context cx)
  {
    if (!(topic instanceof Topic)) throw new NullPointerException("topic");
    Topic t = (Topic)actualFrozen(topic);
    fireEvent(BComponentEvent.TOPIC_FIRED, t, event, cx);
  }

////////////////////////////////////////////////////////////////
// Links
////////////////////////////////////////////////////////////////

  /**
   * Link a slot of source to a slot of this component: when source fires
   * the topic, invokes the action or changes the property sourceSlot, this
   * component's action targetSlot is invoked with the value (if it takes
   * an argument), or its property targetSlot is set to a copy of it.
   */
  public void linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    // In this stub the link lives only in a private list on the source, and nothing is returned.
    // Niagara's linkTo instead adds the link to this target component as a BLink dynamic property
    // and returns it.
    source.links.add(new Link(name, sourceSlot.getName(), this, targetSlot));
  }

  private static final class Link
  {
    Link(String name, String sourceSlot, BComponent target, Slot targetSlot)
    {
      this.name = name;
      this.sourceSlot = sourceSlot;
      this.target = target;
      this.targetSlot = targetSlot;
    }

    void propagate(BValue value, Context cx)
    {
      if (targetSlot instanceof Action)
      {
        Action a = (Action)targetSlot;
        target.invoke(a, a.getParameterType() == null ? null : value, cx);
      }
      else if (targetSlot instanceof Property && value != null)
      {
        target.set((Property)targetSlot, value.newCopy(true), cx);
      }
      else if (targetSlot instanceof Topic)
      {
        target.fire((Topic)targetSlot, value, cx);
      }
    }

    final String name;
    final String sourceSlot;
    final BComponent target;
    final Slot targetSlot;
  }

  final void fireEvent(int id, Slot slot, BValue value, Context cx)
  {
    if (slot != null && !links.isEmpty() &&
        (id == BComponentEvent.TOPIC_FIRED || id == BComponentEvent.ACTION_INVOKED || id == BComponentEvent.PROPERTY_CHANGED))
    {
      for (Link l : links)
      {
        if (!l.sourceSlot.equals(slot.getName())) continue;
        try
        {
          l.propagate(value, cx);
        }
        catch (RuntimeException e)
        {
          LOG.error("Link " + l.name + " failed", e);
        }
      }
    }
    if (subscribers.isEmpty()) return;
    BComponentEvent e = new BComponentEvent(id, this, slot, value, cx);
    for (Subscriber s : subscribers)
    {
      try
      {
        s.event(e);
      }
      catch (RuntimeException ex)
      {
        LOG.error("Subscriber failed on " + e, ex);
      }
    }
  }

  public final boolean isSubscribed()
  {
    return !subscribers.isEmpty();
  }

  final void addSubscriber(Subscriber s)
  {
    boolean first;
    synchronized (subscribers)
    {
      if (subscribers.contains(s)) return;
      first = subscribers.isEmpty();
      subscribers.add(s);
    }
    if (first && running)
    {
      try { subscribed(); } catch (RuntimeException e) { LOG.error("subscribed() failed on " + getSlotPath(), e); }
    }
  }

  final void removeSubscriber(Subscriber s)
  {
    boolean last;
    synchronized (subscribers)
    {
      if (!subscribers.remove(s)) return;
      last = subscribers.isEmpty();
    }
    if (last)
    {
      try { unsubscribed(); } catch (RuntimeException e) { LOG.error("unsubscribed() failed on " + getSlotPath(), e); }
    }
  }

  public void lease(long leaseTime)
  {
    lease(0, leaseTime);
  }

  /** Stay subscribed (with descendants to depth) for leaseTime milliseconds. */
  public void lease(int depth, long leaseTime)
  {
    final Subscriber s = new Subscriber();
    s.subscribe(this, depth);
    synchronized (BComponent.class)
    {
      if (leaseTimer == null) leaseTimer = new Timer("LeaseTimer", true);
    }
    leaseTimer.schedule(new TimerTask()
    {
      public void run()
      {
        s.unsubscribeAll();
      }
    }, Math.max(1L, leaseTime));
  }

////////////////////////////////////////////////////////////////
// Identity
////////////////////////////////////////////////////////////////

  /** A handle unique in this process. */
  public final Object getHandle()
  {
    // This stub hands out a handle to any component on first call, whether or not it is mounted.
    // Niagara gives a handle only to a component mounted in a component space, and null otherwise.
    synchronized (this)
    {
      if (handle == null) handle = Integer.toHexString(nextHandle.incrementAndGet());
      return handle;
    }
  }

  /** "station:|slot:/path" for a component in the station, else "slot:/path". */
  public BOrd getAbsoluteOrd()
  {
    BComplex root = this;
    while (root.getParent() != null) root = root.getParent();
    String path = getSlotPath().toString();
    if (root instanceof BStation) return BOrd.make("station:|" + path);
    return BOrd.make(path);
  }

  /** The space of components this component is in (the station's, here one for the process). */
  public BComponentSpace getComponentSpace()
  {
    // This stub always returns the one process-wide space, even for a component in no tree.
    // Niagara returns null for a component that is not mounted.
    return BComponentSpace.INSTANCE;
  }

  /** True if this component is in the running station's tree. */
  public boolean isMounted()
  {
    BStation st = getStation();
    return st != null && st == Sys.getStation();
  }

  /** The host this component is on (this one). */
  public javax.baja.naming.BHost getHost()
  {
    return javax.baja.naming.BHost.LOCAL;
  }

  public BStation getStation()
  {
    BComplex root = this;
    while (root.getParent() != null) root = root.getParent();
    return root instanceof BStation ? (BStation)root : null;
  }

  public String toString(Context cx)
  {
    String n = getName();
    return n != null ? n : getType().toString();
  }

  static final Log LOG = Log.getLog("sys.component");
  private static final AtomicInteger nextHandle = new AtomicInteger();
  private static Timer leaseTimer;

  private volatile boolean running;
  private final List<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();
  private final List<Link> links = new CopyOnWriteArrayList<Link>();
  private Map<Property, DynamicAction> dynActions;
  private Object handle;

  public static final Type TYPE = Sys.loadType(BComponent.class);
}
