package com.tridium.aaphp.ui.editors;

import com.tridium.aaphp.util.AaPhpOrdParser;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BAaPhpFileOrdEditor
  extends BWbFieldEditor
{  
  
  /**
   * Invoking these actions runs doByPathChanged or doByDriveChanged. The radio button links in
   * initFullGui fire them.
   */
  public static final Action byPathChanged = newAction(0, null);
  public static final Action byDriveChanged = newAction(0, null);
  
  //////////////////////////////////////////////////////////////////////
  // Constructors
  //////////////////////////////////////////////////////////////////////   
  public BAaPhpFileOrdEditor(){
    initFields();
  }
  
  private final void initFields(){
    init = false;
    byDrivePathGroup = new ToggleCommandGroup();
    // Both buttons share one toggle group, so selecting one clears the other. By drive starts
    // selected.
    byDrive = new BRadioButton(byDrivePathGroup, "By Drive", true);
    drive = new BTextField("", 2);
    fileName = new BTextField("", 9);
    ext = new BTextField("", 4);
    // File numbers start at "0" so a fresh save always has a number after n:.
    dnum = new BTextField("0", 2);

    byPath = new BRadioButton(byDrivePathGroup, "By Path", false);
    filePath = new BTextField("", 20);
    pnum = new BTextField("0", 2);
  } 
  
  //////////////////////////////////////////////////////////////////////
  // Action handlers
  //////////////////////////////////////////////////////////////////////  
  public void byPathChanged() { invoke(byPathChanged, null, null); }
  public void byDriveChanged() { invoke(byDriveChanged, null, null); }
  
  //////////////////////////////////////////////////////////////////////
  // Display
  //////////////////////////////////////////////////////////////////////
    
  /**
  * Get the type.
  */
  public Type getType() { return TYPE; }
  
  private boolean init;
  
  void addGraphic(BGridPane panel, String label, String name, BComponent component)
  {
    panel.add(name+"Label", new BLabel(label));
    panel.add(name, component);
  }
  void addRadioButton(BGridPane panel, String label, BRadioButton value)
  {
    panel.add(label, value);
    panel.add(label+"Label", new BLabel());
    panel.add(label+"Blank", new BLabel(""));
    panel.add(label+"Blank", new BLabel(""));
    panel.add(label+"Blank", new BLabel(""));
    panel.add(label+"Blank", new BLabel(""));
    panel.add(label+"Blank", new BLabel(""));
    panel.add(label+"Blank", new BLabel(""));
    panel.add(label+"Blank", new BLabel(""));  
  }
  public void initFullGui()
  {
    // built before: show the same full gui again (its fields and links stay)
    if (byDrive.getParent() != null)
    {
      setContent((BWidget)byDrive.getParent());
      init = true;
      return;
    }
    // Column 1 holds the radio buttons and column 2 the fields each one controls.
    BGridPane panel = new BGridPane(2);
    
    panel.add("byDrive", byDrive);    
    BFlowPane filePanel = new BFlowPane();
    filePanel.add("drive", drive);
    filePanel.add("fnameLabel", new BLabel(":"));
    filePanel.add("fileName", fileName);
    filePanel.add("extLabel", new BLabel("."));
    filePanel.add("ext", ext);
    filePanel.add("dnumLable", new BLabel("#"));
    filePanel.add("dnum", dnum);
    panel.add("r1c2", filePanel);
    panel.add("byPath", byPath);
    BFlowPane pathPanel = new BFlowPane();
    pathPanel.add("filePath", filePath);
    pathPanel.add("pnumLabel", new BLabel("#"));
    pathPanel.add("pnum", pnum);
    panel.add("r2c2", pathPanel);
    
    setContent(panel);

    // Every edit or radio press marks the editor modified. The radio presses also run the matching
    // change handler, which switches which fields are editable.
    linkTo("l0", byDrive, BRadioButton.actionPerformed, setModified);
    linkTo("l1", byDrive, BRadioButton.actionPerformed, byDriveChanged);
    linkTo("l2", drive, BTextField.textModified, setModified);
    linkTo("l3", fileName, BTextField.textModified, setModified);
    linkTo("l4", ext, BTextField.textModified, setModified);
    linkTo("l5", dnum, BTextField.textModified, setModified);
    linkTo("l6", byPath, BRadioButton.actionPerformed, setModified);
    linkTo("l7", byPath, BRadioButton.actionPerformed, byPathChanged);
    linkTo("l8", filePath, BTextField.textModified, setModified);
    linkTo("l9", pnum, BTextField.textModified, setModified);
    
    init = true;
  }
  
  /**
   * Invoked when read only state changes.  When read only, a plain
   * text field is shown instead of the full gui.
   */
  protected void doSetReadonly(boolean b)
  {
    // force the full gui to be shown again on the next load
    init = false;
    // doLoadValue casts the content to BTextField while read only, so that field must be in place
    // first. When read only is cleared, the content is not restored here; the next load rebuilds
    // it because init is false.
    if (b)
    {
      BTextField readOnlyField = new BTextField("", 45, false);
      setContent(readOnlyField);
    }
  }  
  
  /**
   * Load the value into the component.
   */
  protected void doLoadValue(BObject value, Context cx)
  {
    // The value must be a BString. Any other type fails at this cast.
    String ordText = ((BString)value).toString();
    
    if (isReadonly())
    {
      ((BTextField)getContent()).setText(value.toString());
    }
    else
    {
    // handle init first time through
      if (!init) initFullGui();
      // If the text cannot be parsed, the editor falls back to drive mode and the fields keep
      // their previous text.
      try
      {
        AaPhpOrdParser ordParser = new AaPhpOrdParser(ordText);
        // Only the fields of the matched form are filled. The other form's fields keep whatever
        // they held.
        if(ordParser.isFileDrive()){
          byDrive.setSelected(true);
          drive.setText(""+ordParser.getDrive());
          fileName.setText(ordParser.getFName());
          ext.setText(ordParser.getExt());
          dnum.setText(""+ordParser.getFileNum());
          byPath.setSelected(false);
          enableDrive();
        }
        else if(ordParser.isFilePath()){
          byPath.setSelected(true);
          filePath.setText(ordParser.getFilePath());
          pnum.setText(""+ordParser.getFileNum());
          byDrive.setSelected(false);
          enablePath();
        }
        else{
          byDrive.setSelected(true);
          enableDrive();
        }
      }
      catch(BajaRuntimeException e)
      {
        byDrive.setSelected(true);
        enableDrive();
      }
    }
  }  
  
  /**
   * Save the value returned from the component.
   */
  protected BObject doSaveValue(BObject value, Context cx)
  {
    // aaphp:|file:|drv:<d>|fname:<f>|ext:<e>|n:<n>  or  aaphp:|file:|path:<p>|n:<n>
    StringBuffer s = new StringBuffer();
    
    s.append(AaPhpOrdParser.SCHEME_AAPHP).append(COLON_PIPE).append(AaPhpOrdParser.SCHEME_FILE).append(COLON_PIPE);
    // If neither button is selected, only the "aaphp:|file:|" prefix is saved.
    if(byDrive.isSelected()){
      s.append(AaPhpOrdParser.SCHEME_DRV).append(':').append(drive.getText()).append('|');
      s.append(AaPhpOrdParser.SCHEME_FNAME).append(':').append(fileName.getText()).append('|');
      s.append(AaPhpOrdParser.SCHEME_EXT).append(':').append(ext.getText()).append('|');
      s.append(AaPhpOrdParser.SCHEME_N).append(':').append(dnum.getText());
    }
    else if(byPath.isSelected()){
      s.append(AaPhpOrdParser.SCHEME_PATH).append(':').append(filePath.getText()).append('|');
      s.append(AaPhpOrdParser.SCHEME_N).append(':').append(pnum.getText());
    }
    return BString.make(s.toString());
  }
  
  /**
   *
   * When Invoked by a control action
   *
   */
  
  public void doByPathChanged()
  {
    // This handler also fires when the button is pressed while already selected, so it only acts
    // when the button is selected.
    if(byPath.isSelected()){
      enablePath();
    }
  }
  
  /**
   * enable only drive fields and make path read only
   */
  void enableDrive(){
    drive.setEditable(true);
    fileName.setEditable(true);
    ext.setEditable(true);
    dnum.setEditable(true);
    filePath.setEditable(false);
    pnum.setEditable(false);
    // This keeps the radio buttons consistent when called from doLoadValue, not only after a
    // press.
    if(byPath.isSelected())
      byPath.setSelected(false);
  }
  
  /**
   * enable only path fields and make drive read only
   */
  void enablePath(){
    drive.setEditable(false);
    fileName.setEditable(false);
    ext.setEditable(false);
    dnum.setEditable(false);
    filePath.setEditable(true);
    pnum.setEditable(true);    
    if(byDrive.isSelected())
      byDrive.setSelected(false);
  }
  
  /**
   *
   * When Invoked by a control action
   *
   */
  
  public void doByDriveChanged()
  {
    if(byDrive.isSelected()){
      enableDrive();
    }
  } 
  
  BTextField drive;
  BTextField fileName;
  BTextField ext;
  BTextField dnum;
  BTextField filePath;
  BTextField pnum;
  BRadioButton byDrive;
  BRadioButton byPath;
  ToggleCommandGroup byDrivePathGroup;
  
  public static final Type TYPE = Sys.loadType(BAaPhpFileOrdEditor.class);
  public static String COLON_PIPE = ":|";
}
