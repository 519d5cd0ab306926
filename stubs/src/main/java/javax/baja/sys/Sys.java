// Stand-in for the Niagara framework (javax.baja.sys.Sys): written from what the aaphp module calls, not Tridium's code.
package javax.baja.sys;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.license.LicenseManager;

/**
 * The type registry and the station of this process.
 *
 * Installed modules (only "aaphp" here) register their types in the classpath
 * resource modules/[module].properties with lines type.[TypeName]=[class].
 * Stand-in classes get their module from their package.
 */
public final class Sys
{
////////////////////////////////////////////////////////////////
// Modules
////////////////////////////////////////////////////////////////

  /** The modules this stand-in station has installed (their registrations are read). */
  static final String[] INSTALLED_MODULES = { "aaphp" };

  /** Module name by package, for the stand-in framework's own classes. */
  private static final String[][] PACKAGE_MODULES =
  {
    { "javax.baja.sys", "baja" },
    { "javax.baja.status", "baja" },
    { "javax.baja.naming", "baja" },
    { "javax.baja.util", "baja" },
    { "javax.baja.io", "baja" },
    { "javax.baja.log", "baja" },
    { "javax.baja.license", "baja" },
    { "javax.baja.timezone", "baja" },
    { "javax.baja.units", "baja" },
    { "javax.baja.file", "baja" },
    { "javax.baja.xml", "baja" },
    { "javax.baja.job", "baja" },
    { "javax.baja.security", "baja" },
    { "javax.baja.registry", "baja" },
    { "com.tridium.util", "baja" },
    { "com.tridium.sys", "baja" },
    { "javax.baja.gx", "gx" },
    { "javax.baja.control", "control" },
    { "javax.baja.driver.ui", "driver" },
    { "javax.baja.driver", "driver" },
    { "javax.baja.history", "history" },
    { "javax.baja.alarm", "alarm" },
    { "com.tridium.basicdriver", "basicDriver" },
    { "com.tridium.fox", "fox" },
    { "javax.baja.workbench", "workbench" },
    { "com.tridium.workbench", "workbench" },
    { "javax.baja.ui", "bajaui" },
    { "com.tridium.ui", "bajaui" },
    { "com.tridium.platform", "platform" },
    { "com.tridium.aaphp", "aaphp" },
  };

  public static String[] getInstalledModules()
  {
    return INSTALLED_MODULES.clone();
  }

  /**
   * The registration file modules/[module].properties of an installed module
   * (empty if it has none).
   */
  public static synchronized Properties getModuleProperties(String module)
  {
    Properties p = moduleProps.get(module);
    if (p != null) return p;
    p = new Properties();
    InputStream in = Sys.class.getClassLoader() == null ? null :
      Sys.class.getClassLoader().getResourceAsStream("modules/" + module + ".properties");
    if (in != null)
    {
      try
      {
        try { p.load(in); } finally { in.close(); }
      }
      catch (Exception e)
      {
        throw new BajaRuntimeException("Cannot read modules/" + module + ".properties", e);
      }
    }
    moduleProps.put(module, p);
    return p;
  }

  /** The type registrations of an installed module: type name to class name, in file order. */
  public static synchronized Map<String, String> getModuleTypes(String module)
  {
    Map<String, String> m = new LinkedHashMap<String, String>();
    Properties p = getModuleProperties(module);
    List<String> keys = new ArrayList<String>();
    for (Object k : p.keySet()) keys.add((String)k);
    Collections.sort(keys);
    for (String k : keys)
    {
      if (k.startsWith("type.")) m.put(k.substring(5), p.getProperty(k).trim());
    }
    return m;
  }

  private static synchronized String[] registeredName(Class<?> c)
  {
    if (registeredByClass == null)
    {
      Map<String, String[]> byClass = new HashMap<String, String[]>();
      for (String module : INSTALLED_MODULES)
      {
        for (Map.Entry<String, String> e : getModuleTypes(module).entrySet())
        {
          byClass.put(e.getValue(), new String[] { module, e.getKey() });
        }
      }
      registeredByClass = byClass;
    }
    return registeredByClass.get(c.getName());
  }

  static String moduleOfPackage(String className)
  {
    for (String[] pm : PACKAGE_MODULES)
    {
      if (className.startsWith(pm[0] + ".")) return pm[1];
    }
    int dot = className.lastIndexOf('.');
    if (dot < 0) return "default";
    String pkg = className.substring(0, dot);
    int d2 = pkg.lastIndexOf('.');
    return d2 < 0 ? pkg : pkg.substring(d2 + 1);
  }

  static String typeNameOf(Class<?> c)
  {
    String n = c.getName();
    n = n.substring(n.lastIndexOf('.') + 1);
    n = n.substring(n.lastIndexOf('$') + 1);
    if (n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1))) n = n.substring(1);
    return n;
  }

////////////////////////////////////////////////////////////////
// Types
////////////////////////////////////////////////////////////////

  /**
   * Build (once) the Type of a class: called by each class's static TYPE
   * initializer after its static slot fields, so its slots are named after them.
   */
  public static Type loadType(Class<?> c)
  {
    Type t = byClass.get(c);
    if (t != null) return t;
    initialize(c);
    t = byClass.get(c);
    if (t != null) return t;
    synchronized (Sys.class)
    {
      t = byClass.get(c);
      if (t != null) return t;

      Type superType = null;
      Class<?> sc = c.getSuperclass();
      if (sc != null && BObject.class.isAssignableFrom(sc)) superType = loadType(sc);

      List<Slot> own = new ArrayList<Slot>();
      Field[] fields = c.getDeclaredFields();
      for (int i = 0; i < fields.length; ++i)
      {
        Field f = fields[i];
        if (!Modifier.isStatic(f.getModifiers())) continue;
        if (!Slot.class.isAssignableFrom(f.getType())) continue;
        try
        {
          f.setAccessible(true);
          Slot s = (Slot)f.get(null);
          if (s == null) continue;
          if (s.declaringType == null)
          {
            s.name = f.getName().intern();
            own.add(s);
          }
        }
        catch (IllegalAccessException e)
        {
          throw new BajaRuntimeException("Cannot read slot " + f, e);
        }
      }

      String module;
      String name;
      String[] reg = registeredName(c);
      if (reg != null)
      {
        module = reg[0];
        name = reg[1];
      }
      else
      {
        module = moduleOfPackage(c.getName());
        name = typeNameOf(c);
      }
      t = new Type(c, module, name, superType, own);
      byClass.put(c, t);
      bySpec.put(t.toString(), t);
      return t;
    }
  }

  /**
   * Run the static initializer of c first (outside the registry's lock), so a
   * class whose TYPE field is being built is not built twice when another
   * class asks for its type first.
   */
  private static void initialize(Class<?> c)
  {
    try
    {
      Class.forName(c.getName(), true, c.getClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      // a class without a name to look up is built as it is
    }
  }

  /** The type of a class that is a BObject or a BInterface. */
  public static Type getType(Class<?> c)
  {
    return loadType(c);
  }

  /**
   * The type for a spec "module:Name": an installed module's registration,
   * or a stand-in class in that module's packages.
   */
  public static Type getType(String spec)
  {
    Type t = bySpec.get(spec);
    if (t != null) return t;
    int colon = spec.indexOf(':');
    if (colon <= 0) throw new TypeNotFoundException(spec);
    String module = spec.substring(0, colon);
    String name = spec.substring(colon + 1);

    String className = null;
    for (String m : INSTALLED_MODULES)
    {
      if (m.equals(module)) className = getModuleTypes(m).get(name);
    }
    if (className != null)
    {
      Class<?> c = forName(className);
      if (c == null) throw new TypeNotFoundException(spec + " (class " + className + ")");
      return loadType(c);
    }

    for (String[] pm : PACKAGE_MODULES)
    {
      if (!pm[1].equals(module)) continue;
      List<String> candidates = new ArrayList<String>();
      candidates.add(pm[0] + ".B" + name);
      candidates.add(pm[0] + "." + name);
      candidates.addAll(findInPackageTree(pm[0], "B" + name));
      candidates.addAll(findInPackageTree(pm[0], name));
      for (String cn : candidates)
      {
        Class<?> c = forName(cn);
        if (c != null && (BObject.class.isAssignableFrom(c) || BInterface.class.isAssignableFrom(c)))
        {
          Type ct = loadType(c);
          if (ct.toString().equals(spec)) return ct;
        }
      }
    }
    throw new TypeNotFoundException(spec);
  }

  /** Class names [pkg or a subpackage].[simpleName] found on the classpath (folders and jars). */
  private static List<String> findInPackageTree(String pkg, String simpleName)
  {
    List<String> r = new ArrayList<String>();
    String path = pkg.replace('.', '/');
    try
    {
      java.util.Enumeration<java.net.URL> urls = Sys.class.getClassLoader().getResources(path);
      while (urls.hasMoreElements())
      {
        java.net.URL u = urls.nextElement();
        if (u.getProtocol().equals("file"))
        {
          scanDir(new File(u.toURI()), pkg, simpleName + ".class", r);
        }
        else if (u.getProtocol().equals("jar"))
        {
          java.net.JarURLConnection jc = (java.net.JarURLConnection)u.openConnection();
          java.util.jar.JarFile jar = jc.getJarFile();
          java.util.Enumeration<java.util.jar.JarEntry> es = jar.entries();
          while (es.hasMoreElements())
          {
            String n = es.nextElement().getName();
            if (n.startsWith(path + "/") && n.endsWith("/" + simpleName + ".class"))
              r.add(n.substring(0, n.length() - 6).replace('/', '.'));
          }
        }
      }
    }
    catch (Exception e)
    {
      // nothing found there
    }
    return r;
  }

  private static void scanDir(File dir, String pkg, String fileName, List<String> r)
  {
    File[] fs = dir.listFiles();
    if (fs == null) return;
    for (File f : fs)
    {
      if (f.isDirectory()) scanDir(f, pkg + "." + f.getName(), fileName, r);
      else if (f.getName().equals(fileName)) r.add(pkg + "." + fileName.substring(0, fileName.length() - 6));
    }
  }

  private static Class<?> forName(String className)
  {
    try
    {
      return Class.forName(className, true, Sys.class.getClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
    catch (LinkageError e)
    {
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// Station
////////////////////////////////////////////////////////////////

  /** The running station, or null. */
  public static BStation getStation()
  {
    return station;
  }

  static void setStation(BStation s)
  {
    station = s;
  }

  /**
   * The first component in the station (depth first, the station first)
   * whose type is t.
   */
  public static BComponent getService(Type t)
  {
    BComponent s = findService(t);
    if (s == null) throw new ServiceNotFoundException(String.valueOf(t));
    return s;
  }

  /** Like getService, but null when there is none. */
  public static BComponent findService(Type t)
  {
    BStation st = station;
    if (st == null) return null;
    return find(st, t);
  }

  private static BComponent find(BComponent c, Type t)
  {
    if (c.getType().is(t)) return c;
    if (c instanceof BAbstractService)
    {
      Type[] ts = ((BAbstractService)c).getServiceTypes();
      for (int i = 0; i < ts.length; ++i) if (ts[i].is(t)) return c;
    }
    BComponent[] kids = c.getChildComponents();
    for (int i = 0; i < kids.length; ++i)
    {
      BComponent r = find(kids[i], t);
      if (r != null) return r;
    }
    return null;
  }

  /** The folder on disk that holds the station's files ("file:!/" and "file:^"). */
  public static synchronized File getStationHome()
  {
    if (stationHome == null)
    {
      String p = System.getProperty("baja.stationHome");
      stationHome = new File(p != null ? p : System.getProperty("user.dir")).getAbsoluteFile();
    }
    return stationHome;
  }

  public static synchronized void setStationHome(File dir)
  {
    stationHome = dir == null ? null : dir.getAbsoluteFile();
  }

  public static LicenseManager getLicenseManager()
  {
    return LicenseManager.INSTANCE;
  }

  /** Milliseconds since the process started (monotonic). */
  public static long ticks()
  {
    return Clock.ticks();
  }

  public static String getHostName()
  {
    return "localhost";
  }

  private Sys() {}

  private static final Map<Class<?>, Type> byClass = new ConcurrentHashMap<Class<?>, Type>();
  private static final Map<String, Type> bySpec = new ConcurrentHashMap<String, Type>();
  private static final Map<String, Properties> moduleProps = new HashMap<String, Properties>();
  private static Map<String, String[]> registeredByClass;
  private static volatile BStation station;
  private static File stationHome;
}
