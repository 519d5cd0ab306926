// Stand-in for Niagara Workbench (javax.baja.ui.pane.BBorderPane): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A pane holding one widget (child slot content) inside a margin.
 */
public class BBorderPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorderPane.class);

  public BBorderPane()
  {
  }

  public BBorderPane(BWidget content, BInsets insets)
  {
    setContent(content);
    // Stored only; Workbench pads the content by these insets.
    this.insets = insets;
  }

  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    setContent(content);
    this.insets = BInsets.make(top, right, bottom, left);
  }

  public void setContent(BWidget w) { setChild("content", w); }
  public BWidget getContent() { return getChild("content"); }

  private BInsets insets;
}
