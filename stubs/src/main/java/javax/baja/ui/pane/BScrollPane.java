// Stand-in for Niagara Workbench (javax.baja.ui.pane.BScrollPane): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.pane;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.event.BScrollEvent;

/**
 * A pane scrolling one widget (child slot content). The vscroll action
 * moves the vertical scroll bar (its position is kept).
 */
public class BScrollPane
  extends BWidget
{
  public static final Action vscroll = newAction(0, new BScrollEvent(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScrollPane.class);

  public BScrollPane()
  {
  }

  public BScrollPane(BWidget content)
  {
    setContent(content);
  }

  public void setContent(BWidget w) { setChild("content", w); }
  public BWidget getContent() { return getChild("content"); }

  public void doVscroll(BScrollEvent event)
  {
    // Only the position is kept here; Workbench also moves the content.
    vpos = event == null ? 0 : event.getPosition();
  }

  public void setVpolicy(BScrollBarPolicy p) { vpolicy = p; }
  public void setHpolicy(BScrollBarPolicy p) { hpolicy = p; }

  private double vpos;
  private BScrollBarPolicy vpolicy = BScrollBarPolicy.asNeeded;
  private BScrollBarPolicy hpolicy = BScrollBarPolicy.asNeeded;
}
