// Stand-in for the Niagara framework (javax.baja.naming.BOrd): written from what the aaphp module calls, not Tridium's code.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An "object resolution descriptor": queries "scheme:body" separated by '|'
 * ('|' inside double quotes stays in the body).
 *
 * Resolving: "local:" and "station:" give the station; "slot:/a/b" walks
 * the station from its root ("slot:a/b" from the base component, ".." goes up);
 * "file:!/x/y" (also "file:^x/y" or "file:x/y") is the file x/y in the
 * station home and "file:/x" an absolute file; "h:hex" a component by handle.
 */
public final class BOrd
  extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s)
  {
    if (s == null) return NULL;
    s = s.trim();
    if (s.length() == 0 || s.equals("null")) return NULL;
    return new BOrd(s);
  }

  private BOrd(String s)
  {
    this.s = s;
  }

  public boolean isNull()
  {
    return this == NULL || s.equals("null");
  }

////////////////////////////////////////////////////////////////
// Parse
////////////////////////////////////////////////////////////////

  /** The queries; file: gives a FilePath and slot: a SlotPath. */
  public OrdQuery[] parse()
  {
    if (isNull()) return new OrdQuery[0];
    List<String> parts = new ArrayList<String>();
    StringBuilder cur = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      if (c == '"') quoted = !quoted;
      if (c == '|' && !quoted)
      {
        parts.add(cur.toString());
        cur.setLength(0);
      }
      else
      {
        cur.append(c);
      }
    }
    parts.add(cur.toString());

    List<OrdQuery> r = new ArrayList<OrdQuery>();
    for (String p : parts)
    {
      if (p.trim().length() == 0) continue;
      int colon = p.indexOf(':');
      if (colon <= 0) throw new SyntaxException("Expected scheme:body in ord \"" + s + "\" at \"" + p + "\"");
      String scheme = p.substring(0, colon).trim();
      String body = p.substring(colon + 1);
      for (int i = 0; i < scheme.length(); ++i)
      {
        char c = scheme.charAt(i);
        if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.')
          throw new SyntaxException("Bad scheme \"" + scheme + "\" in ord \"" + s + "\"");
      }
      if (scheme.equals("file")) r.add(new FilePath(body));
      else if (scheme.equals("slot")) r.add(new SlotPath(body));
      else r.add(new BasicQuery(scheme, body));
    }
    return r.toArray(new OrdQuery[r.size()]);
  }

////////////////////////////////////////////////////////////////
// Resolve
////////////////////////////////////////////////////////////////

  public OrdTarget resolve()
  {
    return resolve(null, null);
  }

  public OrdTarget resolve(BObject base)
  {
    return resolve(base, null);
  }

  public OrdTarget resolve(BObject base, Context cx)
  {
    if (isNull()) throw new UnresolvedException("null ord");
    BObject cur = base;
    OrdQuery[] qs = parse();
    for (int i = 0; i < qs.length; ++i)
    {
      OrdQuery q = qs[i];
      String scheme = q.getScheme();
      // This stub makes "local:" the station itself (null when there is none); in Niagara,
      // "local:" resolves to the local host, and "station:" is the query that reaches the station.
      if (scheme.equals("local") || scheme.equals("station"))
      {
        BStation st = Sys.getStation();
        if (scheme.equals("station") && st == null) throw new UnresolvedException("No station: " + this);
        cur = st;
      }
      else if (q instanceof SlotPath)
      {
        cur = resolveSlot((SlotPath)q, cur);
      }
      else if (q instanceof FilePath)
      {
        cur = BFileSystem.INSTANCE.makeFileObject((FilePath)q);
      }
      else if (scheme.equals("h") || scheme.equals("handle"))
      {
        BStation st = Sys.getStation();
        BComponent c = st == null ? null : findHandle(st, q.getBody().trim());
        if (c == null) throw new UnresolvedException("No component with handle " + q.getBody() + ": " + this);
        cur = c;
      }
      else
      {
        // Only local, station, slot, file, h and handle resolve in this stub, and any other scheme
        // fails here; Niagara resolves many more, such as ip:, fox:, history: and bql:.
        throw new UnresolvedException("Unknown scheme \"" + scheme + "\" in " + this);
      }
    }
    if (cur == null) throw new UnresolvedException(toString());
    return new OrdTarget(this, cur);
  }

  private BObject resolveSlot(SlotPath path, BObject base)
  {
    BComplex c;
    if (path.isAbsolute())
    {
      if (base instanceof BComplex)
      {
        c = (BComplex)base;
        while (c.getParent() != null) c = c.getParent();
      }
      else
      {
        c = Sys.getStation();
      }
    }
    else
    {
      c = base instanceof BComplex ? (BComplex)base : Sys.getStation();
    }
    if (c == null) throw new UnresolvedException("No station for " + this);
    BValue v = c;
    String[] names = path.getNames();
    for (int i = 0; i < names.length; ++i)
    {
      if (!(v instanceof BComplex)) throw new UnresolvedException("Not a complex at " + names[i] + " in " + this);
      BComplex cx = (BComplex)v;
      if (names[i].equals(".."))
      {
        v = cx.getParent();
        if (v == null) throw new UnresolvedException("No parent at .. in " + this);
        continue;
      }
      Property p = cx.getProperty(names[i]);
      if (p == null) throw new UnresolvedException("No slot " + names[i] + " in " + this);
      v = cx.get(p);
    }
    return v;
  }

  private static BComponent findHandle(BComponent c, String h)
  {
    if (h.equals(c.getHandle())) return c;
    BComponent[] kids = c.getChildComponents();
    for (int i = 0; i < kids.length; ++i)
    {
      BComponent r = findHandle(kids[i], h);
      if (r != null) return r;
    }
    return null;
  }

  /**
   * The session through which base is reached: the views run in the
   * station's process, so it is the one local session.
   */
  public static BObject toSession(BObject base)
  {
    return com.tridium.fox.sys.BFoxSession.local();
  }

  /** resolve().get() */
  public BObject get()
  {
    return resolve().get();
  }

  public BObject get(BObject base)
  {
    return resolve(base).get();
  }

////////////////////////////////////////////////////////////////
// Simple
////////////////////////////////////////////////////////////////

  public String toString(Context cx) { return s; }
  public String encodeToString() { return s; }

  public BObject decodeFromString(String str)
  {
    return make(str);
  }

  public boolean equals(Object o)
  {
    return o instanceof BOrd && ((BOrd)o).s.equals(s);
  }

  public int hashCode()
  {
    return s.hashCode();
  }

  private final String s;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);
}
