package com.tridium.aaphp.ui.editors;

import com.tridium.aaphp.datatypes.BAaPhpEnumFilter;

import javax.baja.gx.BImage;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BObject;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BToolBar;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.list.BCheckList;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * An enum filter field editor.  It displays a pop up which lets the user
 * select enum values of the filter's enum range.  On OK, the selection is saved.
 */
public class BAaPhpEnumFilterFE
  extends BWbFieldEditor
{

  ///////////////////////////////////////////////////////////////
  // Constructor & Initialization
  ///////////////////////////////////////////////////////////////

  public BAaPhpEnumFilterFE()
  {
    // The button's only command opens the selection dialog. It returns no artifact because the
    // change is applied straight to the editor's state.
    Command c =
      new Command(this, "", editIcon, null, "")
      {
        public CommandArtifact doInvoke()
        {
          // Invoke the selector
          doDialog();
          return null;
        }
      };

    button = new BButton(c);
    field = new BTextField();
    // The text is display only. The selection can be changed only through the dialog, so typed
    // text could never reach the saved value.
    field.setEnabled(false);

    // There are three columns but only two cells are added. Stretching column 0 gives all spare
    // width to the text field.
    BGridPane pane = new BGridPane(3);
    pane.setStretchColumn(0);
    pane.add("field", field);
    BToolBar toolBar = new BToolBar();

    toolBar.add("b", button);
    pane.add("button", toolBar);

    setContent(pane);
  }

  ///////////////////////////////////////////////////////////////
  // Save/Load/Update
  ///////////////////////////////////////////////////////////////

  /**
   * Get the Type of this object.
   */
  public Type getType() { return TYPE; }

  /**
   * Load the value into the component.
   */
  @Override
  protected void doLoadValue(BObject value, Context cx)
  {
    // Both must be loaded before doDialog runs. The dialog reads the range from enumType and
    // rewrites the enums vector held here.
    enumType = ((BAaPhpEnumFilter)value).getEnumType();
    enums = ((BAaPhpEnumFilter)value).getEnumValues();
    updateField();
  }

  /**
   * Save the value returned from the component.
   */
  @Override
  protected BObject doSaveValue(BObject value, Context cx)
  {
    ((BAaPhpEnumFilter)value).setEnumType(enumType);
    ((BAaPhpEnumFilter)value).setEnumValues(enums);
    return value;
  }

  ///////////////////////////////////////////////////////////////
  // Popup
  ///////////////////////////////////////////////////////////////

  /**
   * Display a dialog to select the enum values.
   */
  public  void doDialog()
  {
    BCheckList list = new BCheckList();
    BEnum benum;
    
    // Row i of the check list stands for the ordinal range.getOrdinals()[i]. Selection and rebuild
    // rely on this same order.
    BEnumRange range = enumType.getRange();
    
    for(int i=0;i<range.getOrdinals().length ;i++)
    {
        list.addItem(range.get(range.getOrdinals()[i]));
    }
    
    // Pre-select the rows of the stored values. A stored value whose ordinal is not in the range
    // selects nothing, and a duplicate selects the same row again.
    BEnum[] enumSet = enums.getChildren(BEnum.class);
    
    for(int i=0; i<enumSet.length; i++)
    {
        benum = enumSet[i];
        // the row of the enum's ordinal
        for(int row=0; row<range.getOrdinals().length; row++)
        {
          if (range.getOrdinals()[row] == benum.getOrdinal())
            list.getSelection().select(row);
        }
    }

    // 3 = ok/cancel buttons, 1 = ok pressed
    int response = BDialog.open(this, "Enums", list, BDialog.OK | BDialog.CANCEL);
    // On cancel, enums and the modified state stay as they were.
    if (response != BDialog.OK) return;

    // rebuild the selected enum values
    enums.removeAll();
    // The values are rebuilt in range order, not in the order the boxes were checked. The "?"
    // suffix gives each added child a unique name.
    for(int i=0;i<range.getOrdinals().length ;i++)
    {
      if (list.isSelected(i))
        enums.add("e?", range.get(range.getOrdinals()[i]));
    }
    updateField();
    // Marks the editor modified so doSaveValue writes enumType and enums back into the filter.
    setModified();
  }

  /**
   * Update the field based on the enum values selected in the dialog.
   */
  private final void updateField()
  {
    StringBuffer sb = new StringBuffer();
    BEnum benum;
    
    BEnum[] enumSet = enums.getChildren(BEnum.class);
    
    for(int i=0; i<enumSet.length; i++)
    {
        benum = enumSet[i];
        // Values are joined by " | ", e.g. "Low | High". An empty vector shows empty text.
        if (i > 0) sb.append(" | ");
        sb.append(benum);
    }
    
    String s = sb.toString();
    field.setText(s);
    // The text gets at least 10 columns, so an empty or short selection still shows a usable
    // field.
    field.setVisibleColumns(Math.max(s.length(), 10));
    relayout();
  }


  ///////////////////////////////////////////////////////////////
  // Attributes
  ///////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BAaPhpEnumFilterFE.class);
  public static final UiLexicon lexicon = new UiLexicon(BAaPhpEnumFilterFE.class);

  static BImage editIcon = null;
  
  BEnum enumType;
  
  BVector enums;
  
  BListDropDown combo;

  BTextField field;
  BButton button;
    
  static
  {
    editIcon = BImage.make("module://icons/x16/doubleArrowRight.png");
  }
}
