// Stand-in for Niagara Workbench (com.tridium.workbench.fieldeditors.BIntegerFE): written from what the aaphp module calls, not Tridium's code.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Edits a BInteger in a text field (child field), within the facets' min and max.
 */
public class BIntegerFE
  extends BWbFieldEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIntegerFE.class);

  public BIntegerFE()
  {
    field = new BTextField("0", 6);
    setContent(field);
    linkTo("modified", field, BTextField.textModified, setModified);
    linkTo("action", field, BTextField.actionPerformed, actionPerformed);
  }

  protected void doLoadValue(BObject value, Context cx)
  {
    BFacets f = cx == null ? null : cx.getFacets();
    min = f == null ? Integer.MIN_VALUE : f.geti("min", Integer.MIN_VALUE);
    max = f == null ? Integer.MAX_VALUE : f.geti("max", Integer.MAX_VALUE);
    field.setText(String.valueOf(((BInteger)value).getInt()));
  }

  protected BObject doSaveValue(BObject value, Context cx)
    throws CannotSaveException
  {
    int v;
    try
    {
      v = Integer.parseInt(field.getText().trim());
    }
    catch (NumberFormatException e)
    {
      throw new CannotSaveException("not an integer: " + field.getText());
    }
    if (v < min || v > max) throw new CannotSaveException(v + " is not in " + min + ".." + max);
    return BInteger.make(v);
  }

  protected void doSetReadonly(boolean b)
  {
    field.setEditable(!b);
  }

  private final BTextField field;
  private int min = Integer.MIN_VALUE;
  private int max = Integer.MAX_VALUE;
}
