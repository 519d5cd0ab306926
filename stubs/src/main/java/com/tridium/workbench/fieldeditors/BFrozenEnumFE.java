// Stand-in for Niagara Workbench (com.tridium.workbench.fieldeditors.BFrozenEnumFE): written from what the aaphp module calls, not Tridium's code.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Edits a frozen enum with a drop-down of its range's tags (child list).
 */
public class BFrozenEnumFE
  extends BWbFieldEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFrozenEnumFE.class);

  public BFrozenEnumFE()
  {
    setContent(new BListDropDown());
    linkTo("modified", getList(), BListDropDown.actionPerformed, setModified);
  }

  BListDropDown getList()
  {
    return (BListDropDown)getContent();
  }

  protected void doLoadValue(BObject value, Context cx)
  {
    BFrozenEnum e = (BFrozenEnum)value;
    range = e.getRange();
    BListDropDown list = new BListDropDown();
    int[] ords = range.getOrdinals();
    for (int i = 0; i < ords.length; ++i)
    {
      list.addItem(range.getTag(ords[i]));
      if (ords[i] == e.getOrdinal()) list.setSelectedIndex(i);
    }
    setContent(list);
    linkTo("modified", list, BListDropDown.actionPerformed, setModified);
  }

  protected BObject doSaveValue(BObject value, Context cx)
    throws CannotSaveException
  {
    Object tag = getList().getSelectedItem();
    if (range == null || tag == null) throw new CannotSaveException("no value chosen");
    return range.get(String.valueOf(tag));
  }

  protected void doSetReadonly(boolean b)
  {
    getList().setEnabled(!b);
  }

  private BEnumRange range;
}
