// Stand-in for Niagara Workbench (javax.baja.ui.BTextField): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * A one line text field. A user's typing (userSet) sets the text and fires
 * textModified; setText from code fires nothing but the property change.
 */
public class BTextField
  extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v == null ? "" : v, null); }

  public static final Property editable = newProperty(0, true, null);
  public boolean isEditable() { return getBoolean(editable); }
  public void setEditable(boolean v) { setBoolean(editable, v, null); }

  /** Fired when a user changes the text. */
  public static final Topic textModified = newTopic(0, null);

  /** Fired when a user presses enter. */
  public static final Topic actionPerformed = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextField.class);

  public BTextField()
  {
  }

  public BTextField(String text, int visibleColumns)
  {
    setText(text);
    this.visibleColumns = visibleColumns;
  }

  public BTextField(String text, int visibleColumns, boolean editable)
  {
    this(text, visibleColumns);
    setEditable(editable);
  }

  public void setVisibleColumns(int n)
  {
    visibleColumns = n;
  }

  /** What a user types replaces the text (refused when not editable or disabled). */
  public boolean userSet(String v)
  {
    if (!isEditable() || !isEnabled())
      throw new IllegalStateException("text field " + getName() + " is not editable");
    setText(v);
    fire(textModified, null, null);
    return true;
  }

  public String describe()
  {
    return '"' + getText() + '"' + (isEditable() ? "" : " (read only)") + (isEnabled() ? "" : " (disabled)");
  }

  private int visibleColumns = 20;
}
