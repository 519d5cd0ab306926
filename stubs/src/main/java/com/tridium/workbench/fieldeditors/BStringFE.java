// Stand-in for Niagara Workbench (com.tridium.workbench.fieldeditors.BStringFE): written from what the aaphp module calls, not Tridium's code.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Edits a BString in a text field (child field).
 */
public class BStringFE
  extends BWbFieldEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringFE.class);

  public BStringFE()
  {
    field = new BTextField("", 20);
    setContent(field);
    linkTo("modified", field, BTextField.textModified, setModified);
    linkTo("action", field, BTextField.actionPerformed, actionPerformed);
  }

  protected void doLoadValue(BObject value, Context cx)
  {
    field.setText(((BString)value).getString());
  }

  protected BObject doSaveValue(BObject value, Context cx)
  {
    return BString.make(field.getText());
  }

  protected void doSetReadonly(boolean b)
  {
    field.setEditable(!b);
  }

  private final BTextField field;
}
