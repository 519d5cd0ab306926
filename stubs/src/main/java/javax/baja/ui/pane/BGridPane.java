// Stand-in for Niagara Workbench (javax.baja.ui.pane.BGridPane): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;

/**
 * A pane laying its children out in rows of a number of columns (children added in order).
 */
public class BGridPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);

  public BGridPane()
  {
    this(2);
  }

  public BGridPane(int columnCount)
  {
    this.columnCount = columnCount;
  }

  /**
   * Only stored here; Workbench lays out children by these.
   */
  public void setColumnCount(int n) { columnCount = n; }
  public void setStretchColumn(int c) { stretchColumn = c; }
  public void setHalign(BHalign h) { halign = h; }

  public String describe()
  {
    return "columns=" + columnCount + super.describe();
  }

  private int columnCount;
  private int stretchColumn = -1;
  private BHalign halign = BHalign.left;
}
