// Stand-in for the Niagara framework (javax.baja.gx.BColor): written from what the aaphp module calls, not Tridium's code.
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An RGB colour ("#rrggbb"). Nothing is drawn in this stand-in.
 */
public final class BColor
  extends BSimple
{
  public static final BColor black = make(0, 0, 0);
  public static final BColor red = make(255, 0, 0);
  public static final BColor green = make(0, 128, 0);
  public static final BColor blue = make(0, 0, 255);
  public static final BColor darkGray = make(64, 64, 64);
  public static final BColor DEFAULT = black;

  public static BColor make(int r, int g, int b)
  {
    return new BColor(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
  }

  public static BColor make(int rgb)
  {
    // The top byte is masked off, so a colour here never carries alpha; Niagara's BColor keeps an
    // alpha channel.
    return new BColor(rgb & 0xFFFFFF);
  }

  public static BColor make(String s)
  {
    s = s.trim();
    if (s.startsWith("#")) s = s.substring(1);
    return make(Integer.parseInt(s, 16));
  }

  private BColor(int rgb)
  {
    this.rgb = rgb;
  }

  public String encodeToString()
  {
    String h = Integer.toHexString(rgb);
    while (h.length() < 6) h = "0" + h;
    return "#" + h;
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      return make(s);
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Bad color: " + s);
    }
  }

  public String toString(Context cx) { return encodeToString(); }
  public boolean equals(Object o) { return o instanceof BColor && ((BColor)o).rgb == rgb; }
  public int hashCode() { return rgb; }

  private final int rgb;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);
}
