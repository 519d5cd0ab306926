// Stand-in for Niagara Workbench (javax.baja.ui.pane.BConstrainedPane): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A pane holding one widget (child slot content) within minimum and maximum sizes.
 */
public class BConstrainedPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConstrainedPane.class);

  public BConstrainedPane()
  {
  }

  public BConstrainedPane(BWidget content)
  {
    setContent(content);
  }

  public void setContent(BWidget w) { setChild("content", w); }
  public BWidget getContent() { return getChild("content"); }

  /**
   * Only stored; Workbench sizes the content within them.
   */
  public void setMinWidth(double v) { minWidth = v; }
  public void setMinHeight(double v) { minHeight = v; }

  private double minWidth;
  private double minHeight;
}
