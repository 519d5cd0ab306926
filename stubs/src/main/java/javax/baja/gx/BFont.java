// Stand-in for the Niagara framework (javax.baja.gx.BFont): written from what the aaphp module calls, not Tridium's code.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A font from a spec like "bold 12pt Courier": style words, size, name.
 */
public final class BFont
  extends BSimple
{
  public static final BFont DEFAULT = make("12pt Dialog");

  public static BFont make(String spec)
  {
    return new BFont(spec.trim());
  }

  private BFont(String spec)
  {
    this.spec = spec;
    String n = "Dialog";
    double sz = 12;
    boolean b = false;
    boolean it = false;
    for (String w : spec.split("\\s+"))
    {
      if (w.equalsIgnoreCase("bold")) b = true;
      else if (w.equalsIgnoreCase("italic")) it = true;
      else if (w.endsWith("pt"))
      {
        try { sz = Double.parseDouble(w.substring(0, w.length() - 2)); } catch (NumberFormatException e) { n = w; }
      }
      else n = w;
    }
    name = n;
    size = sz;
    bold = b;
    italic = it;
  }

  public String getName() { return name; }

  public String encodeToString() { return spec; }
  public BObject decodeFromString(String s) { return make(s); }
  public String toString(Context cx) { return spec; }
  public boolean equals(Object o) { return o instanceof BFont && ((BFont)o).spec.equals(spec); }
  public int hashCode() { return spec.hashCode(); }

  private final String spec;
  private final String name;
  private final double size;
  private final boolean bold;
  private final boolean italic;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFont.class);
}
