// Stand-in for Niagara Workbench's agent registry (no Tridium class of this name): written from what the
// aaphp module calls (its agent registrations), not Tridium's code.
package com.tridium.workbench;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbView;

/**
 * The views and field editors offered for a type: the installed modules'
 * lines agent.[AgentTypeName]=[onTypeSpec],... (the agent is
 * [module]:[AgentTypeName]), the most specific on-type first, abstract
 * agent classes skipped. A property's facet fieldEditor=[typeSpec] names
 * its field editor directly.
 */
public final class WbAgents
{
  /** An agent registration. */
  public static final class Agent
  {
    Agent(String agentSpec, String[] onSpecs, int order)
    {
      this.agentSpec = agentSpec;
      this.onSpecs = onSpecs;
      this.order = order;
    }

    public final String agentSpec;
    public final String[] onSpecs;
    final int order;
  }

  /** Every agent line of the installed modules, in file order. */
  public static synchronized Agent[] getAgents()
  {
    if (agents == null)
    {
      List<Agent> r = new ArrayList<Agent>();
      for (String m : Sys.getInstalledModules())
      {
        Properties p = Sys.getModuleProperties(m);
        List<String> keys = new ArrayList<String>();
        for (Object k : p.keySet()) if (((String)k).startsWith("agent.")) keys.add((String)k);
        Collections.sort(keys);
        for (String k : keys)
        {
          String[] on = p.getProperty(k).split(",");
          for (int i = 0; i < on.length; ++i) on[i] = on[i].trim();
          r.add(new Agent(m + ":" + k.substring(6), on, r.size()));
        }
      }
      agents = r.toArray(new Agent[r.size()]);
    }
    return agents.clone();
  }

  /**
   * The concrete agent types of kind (a class such as BWbView) offered for
   * onType, the most specific registration first.
   */
  public static Type[] getAgentTypes(Type onType, Class<?> kind)
  {
    final List<Type> types = new ArrayList<Type>();
    final List<int[]> keys = new ArrayList<int[]>();
    for (Agent a : getAgents())
    {
      Type at;
      try
      {
        at = Sys.getType(a.agentSpec);
      }
      catch (RuntimeException e)
      {
        continue;
      }
      if (!kind.isAssignableFrom(at.getTypeClass()) || at.isAbstract() || at.isInterface()) continue;
      int best = Integer.MAX_VALUE;
      for (String on : a.onSpecs)
      {
        try
        {
          Type ot = Sys.getType(on);
          if (onType.is(ot)) best = Math.min(best, distance(onType, ot));
        }
        catch (RuntimeException e)
        {
          // an unknown on-type offers nothing
        }
      }
      if (best == Integer.MAX_VALUE || types.contains(at)) continue;
      types.add(at);
      keys.add(new int[] { best, a.order });
    }
    Integer[] idx = new Integer[types.size()];
    for (int i = 0; i < idx.length; ++i) idx[i] = Integer.valueOf(i);
    java.util.Arrays.sort(idx, new Comparator<Integer>()
    {
      public int compare(Integer x, Integer y)
      {
        int[] a = keys.get(x.intValue());
        int[] b = keys.get(y.intValue());
        return a[0] != b[0] ? a[0] - b[0] : a[1] - b[1];
      }
    });
    Type[] r = new Type[idx.length];
    for (int i = 0; i < idx.length; ++i) r[i] = types.get(idx[i].intValue());
    return r;
  }

  /** Superclass steps from t up to its supertype s (interfaces count as far). */
  static int distance(Type t, Type s)
  {
    if (s.isInterface()) return 1000;
    int d = 0;
    for (Class<?> c = t.getTypeClass(); c != null; c = c.getSuperclass(), ++d)
    {
      if (c == s.getTypeClass()) return d;
    }
    return 1000;
  }

  /** The views offered for a value, the most specific first. */
  public static Type[] getViewTypes(BObject value)
  {
    return getAgentTypes(value.getType(), BWbView.class);
  }

  /**
   * The field editor for a value: the one its facets name (fieldEditor=spec),
   * else the first agent registered on its type; null if neither.
   */
  public static BWbFieldEditor makeFieldEditor(BObject value, BFacets facets)
  {
    if (facets != null)
    {
      String spec = facets.gets("fieldEditor", null);
      if (spec != null && spec.length() > 0) return (BWbFieldEditor)Sys.getType(spec).getInstance();
    }
    if (value == null) return null;
    Type[] t = getAgentTypes(value.getType(), BWbFieldEditor.class);
    return t.length == 0 ? null : (BWbFieldEditor)t[0].getInstance();
  }

  private WbAgents() {}

  private static Agent[] agents;
}
