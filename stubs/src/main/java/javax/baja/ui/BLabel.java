// Stand-in for Niagara Workbench (javax.baja.ui.BLabel): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A label: text (with a font and a foreground brush, kept but not drawn).
 */
public class BLabel
  extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabel.class);

  public BLabel()
  {
  }

  public BLabel(String text)
  {
    setText(text == null ? "" : text);
  }

  public BLabel(String text, BFont font)
  {
    this(text);
    this.font = font;
  }

  public void setForeground(BBrush brush)
  {
    this.foreground = brush;
  }

  public String describe()
  {
    return '"' + getText() + '"' + (foreground == null ? "" : " " + foreground);
  }

  private BFont font;
  private BBrush foreground;
}
