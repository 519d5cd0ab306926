// Stand-in for Niagara Workbench (javax.baja.workbench.BWbEditor): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A widget that edits a value: loadValue puts the value in (doLoadValue),
 * saveValue takes the edited value out (doSaveValue). The setModified
 * action marks it modified and fires pluginModified. Its widgets are its
 * content (child slot content).
 */
public abstract class BWbEditor
  extends BWidget
{
  /** Mark the editor modified (linked from its widgets' change topics). */
  public static final Action setModified = newAction(0, null);
  public void setModified() { invoke(setModified, null, null); }

  /** Fired when the editor becomes modified. */
  public static final Topic pluginModified = newTopic(0, null);

  /** Fired when a user commits an entry (enter in a field). */
  public static final Topic actionPerformed = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbEditor.class);

////////////////////////////////////////////////////////////////
// Content
////////////////////////////////////////////////////////////////

  public void setContent(BWidget content)
  {
    setChild("content", content);
  }

  public BWidget getContent()
  {
    return getChild("content");
  }

////////////////////////////////////////////////////////////////
// Value
////////////////////////////////////////////////////////////////

  public final void loadValue(BObject value)
  {
    loadValue(value, null);
  }

  /** Load value into the editor (it is not modified afterwards). */
  public void loadValue(BObject value, Context cx)
  {
    loading = true;
    try
    {
      currentValue = value;
      doLoadValue(value, cx);
    }
    finally
    {
      loading = false;
    }
    modified = false;
  }

  public final BObject saveValue()
    throws CannotSaveException, Exception
  {
    return saveValue(null);
  }

  /** The edited value (doSaveValue of the loaded value); the editor is not modified afterwards. */
  public BObject saveValue(Context cx)
    throws CannotSaveException, Exception
  {
    BObject r = doSaveValue(currentValue, cx);
    if (r != null) currentValue = r;
    modified = false;
    return r;
  }

  /** Put value into the widgets. */
  protected void doLoadValue(BObject value, Context cx)
  {
  }

  /** Build the edited value from the widgets (value itself by default). */
  protected BObject doSaveValue(BObject value, Context cx)
    throws CannotSaveException, Exception
  {
    return value;
  }

  /** The value last loaded (or saved). */
  public BObject getCurrentValue()
  {
    return currentValue;
  }

  public boolean isModified()
  {
    return modified;
  }

  public void doSetModified()
  {
    if (loading) return;
    modified = true;
    fire(pluginModified, null, null);
  }

  public boolean isReadonly()
  {
    return readonly;
  }

  public void setReadonly(boolean b)
  {
    readonly = b;
    doSetReadonly(b);
  }

  protected void doSetReadonly(boolean b)
  {
  }

  public String describe()
  {
    return (modified ? "(modified) " : "") + (readonly ? "(read only) " : "") + super.describe();
  }

  private volatile BObject currentValue;
  private volatile boolean modified;
  private volatile boolean loading;
  private volatile boolean readonly;
}
