/*
 * Edits an ord string made of a fixed prefix, eight hex digits and an attribute suffix, using five
 * child editors: sub unit, data type enum, card, channel and attribute. Loading parses the channel
 * hex into four byte pairs and hands each to its editor. Saving formats each value back as two hex
 * digits and rebuilds the string. The children's modified and action events are linked to this
 * editor's own, so the host sees edits made in any child. Read-only changes are pushed to all five
 * children.
 */
package com.tridium.aaphp.ui.editors;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.util.AaPhpOrdParser;
import com.tridium.aaphp.util.AaPhpTextUtil;
import com.tridium.workbench.fieldeditors.BFrozenEnumFE;
import com.tridium.workbench.fieldeditors.BIntegerFE;
import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * A star attribute ord editor.  It allows the user to enter in integers for AaPhp address fields.
 */
public class BAaPhpStarAttrOrdEditor
  extends BWbFieldEditor
{
  //////////////////////////////////////////////////////////////////////
  // Constructors
  //////////////////////////////////////////////////////////////////////   
  public BAaPhpStarAttrOrdEditor()
  {
    // The child editors must exist before the grid adds them; building the grid first would add
    // null children.
    initFields();
    
    // Two columns hold a label and its editor on each of five rows.
    BGridPane grid = new BGridPane(2);
    grid.add("r1c1",new BLabel(SUB_UNIT_LABEL));
    grid.add("r1c2",subUnit);
    grid.add("r2c1",new BLabel(AAPHP_TYPE_LABEL));
    grid.add("r2c2",aaphpType);    
    grid.add("r3c1",new BLabel(CARD_LABEL));
    grid.add("r3c2",card);
    grid.add("r4c1",new BLabel(CHANNEL_LABEL));
    grid.add("r4c2",channel);
    grid.add("r5c1",new BLabel(ATTR_LABEL));
    grid.add("r5c2",attr);
    setContent(grid);
    
    // forward the child editors' events to this editor
    linkTo("lk0", subUnit, BIntegerFE.setModified, setModified);
    linkTo("lk1", subUnit, BIntegerFE.actionPerformed, actionPerformed);
    linkTo("lk2", aaphpType, BFrozenEnumFE.setModified, setModified);
    linkTo("lk3", aaphpType, BFrozenEnumFE.actionPerformed, actionPerformed);
    linkTo("lk4", card, BIntegerFE.setModified, setModified);
    linkTo("lk5", card, BIntegerFE.actionPerformed, actionPerformed);
    linkTo("lk6", channel, BIntegerFE.setModified, setModified);
    linkTo("lk7", channel, BIntegerFE.actionPerformed, actionPerformed);
    linkTo("lk8", attr, BStringFE.setModified, setModified);
    linkTo("lk9", attr, BStringFE.actionPerformed, actionPerformed);

  } 
  
  private final void initFields(){
    subUnit = new BIntegerFE();
    aaphpType = new BFrozenEnumFE();
    card = new BIntegerFE();
    channel = new BIntegerFE();
    attr = new BStringFE();
  }  

  ///////////////////////////////////////////////////////////////
  // Save/Load/Update
  ///////////////////////////////////////////////////////////////  
  /**
   * Get the type.
   */
  public Type getType() { return TYPE; }
  
  /**
   * Load the value into the component.
   * Get a BString from the ord and parse it.  Pass the sub strings
   * to the appropriate controls.
   */
  @Override
  protected void doLoadValue(BObject value, Context cx)
  {
    // If parsing or the cast throws a BajaRuntimeException, the children get defaults instead:
    // zeros, the sy type and the attribute "CV". If the ord parses but is not a channel attribute,
    // nothing is loaded.
    try
    {
      AaPhpOrdParser ordParser = new AaPhpOrdParser(((BString)value).getString());
      if(ordParser.isChannelAttr())
      {
        // The channel text must have at least eight hex characters, read as two-digit pairs; for
        // example "0102030A" gives sub unit 1, type ordinal 2, card 3 and channel 10.
        String channelHex = ordParser.getChannel();
        //subUnit
        int aSubUnit = Integer.parseInt(channelHex.substring(0, 2), 16);
        //enum  
        BAaPhpDataTypesEnum aType = BAaPhpDataTypesEnum.make(Integer.parseInt(
                                          channelHex.substring(2, 4), 16));
        //card
        int aCard = Integer.parseInt(channelHex.substring(4, 6), 16);
        //channel  
        int aChannel = Integer.parseInt(channelHex.substring(6, 8), 16);  
        // The 0 to 255 facets keep each integer editor within one byte, which fits the two hex
        // digits written back on save.
        subUnit.loadValue(BInteger.make(aSubUnit), MIN_00_MAX_FF);
        aaphpType.loadValue(aType);
        card.loadValue(BInteger.make(aCard), MIN_00_MAX_FF);
        this.channel.loadValue(BInteger.make(aChannel), MIN_00_MAX_FF);
        attr.loadValue(BString.make(ordParser.getAttr()));    
      }
    }
    catch(BajaRuntimeException e)
    {
      subUnit.loadValue(BInteger.make(0), MIN_00_MAX_FF);
      aaphpType.loadValue(BAaPhpDataTypesEnum.sy);
      card.loadValue(BInteger.make(0), MIN_00_MAX_FF);
      this.channel.loadValue(BInteger.make(0), MIN_00_MAX_FF);
      attr.loadValue(BString.make("CV"));
    }
  }  
  
  /**
   * Save the value returned from the component.
   * Grab integers from the controls and convert each to two hex digits.
   * The hex strings follow the preset prefix, then the attribute is appended.
   */
  protected BObject doSaveValue(BObject value, Context cx)
    throws CannotSaveException, Exception
  {
    // Each child converts its own widget state; anything a child throws leaves this method before
    // the string is built.
    BInteger bSubUnit = ((BInteger)subUnit.saveValue());   
    BAaPhpDataTypesEnum bAaPhpType = ((BAaPhpDataTypesEnum)aaphpType.saveValue());
    BInteger bCard = ((BInteger)card.saveValue());
    BInteger bChan = ((BInteger)channel.saveValue());
    BString bAttr = ((BString)attr.saveValue());
    
    // The buffer starts with "aaphp:|channel:", then takes the sub unit, type ordinal, card and
    // channel bytes in the same order that loading reads them.
    StringBuffer sb = new StringBuffer(PRESET_AAPHP_ORD);
    
    //sub unit as hex
    sb.append(AaPhpTextUtil.byteToString(bSubUnit.getInt()));  
    
    //type as hex
    sb.append(AaPhpTextUtil.byteToString(bAaPhpType.getOrdinal()));  

    //card as hex
    sb.append(AaPhpTextUtil.byteToString(bCard.getInt()));
    
    //channel as hex
    sb.append(AaPhpTextUtil.byteToString(bChan.getInt()));
    
    sb.append("|attr").append(':');

    // Both helpers use width 2, which fits two-character attributes such as the default "CV".
    sb.append(AaPhpTextUtil.truncate(
        AaPhpTextUtil.padLeft(bAttr.getString(), 2), 2));

    return BString.make(sb.toString());
  }

  /**
   * Invoked when read only state changes.
   */
  protected void doSetReadonly(boolean b)
  {
    // The children are separate widgets, so each one needs the flag set on it.
    subUnit.setReadonly(b);
    aaphpType.setReadonly(b);
    card.setReadonly(b);
    channel.setReadonly(b);
    attr.setReadonly(b);
  }
  
  BIntegerFE subUnit;
  BFrozenEnumFE aaphpType;
  BIntegerFE card;
  BIntegerFE channel;
  BStringFE attr;
  
  public static final Type TYPE = Sys.loadType(BAaPhpStarAttrOrdEditor.class);
  /**
   * This field is read only once, when PRESET_AAPHP_ORD is built during class initialization, so
   * assigning it later does not change the saved prefix.
   */
  public static String COLON_PIPE = ":|";
  
  /**
   * Static initializers run in textual order, so COLON_PIPE above is set before PRESET_AAPHP_ORD
   * below reads it; moving it lower would put "null" into the prefix.
   */
  static
  {
    MIN_00_MAX_FF = BFacets.makeInt(0, 255);
    
    // The labels come from the device lexicon by key.
    SUB_UNIT_LABEL = BAaPhpDevice.LEXICON.getTextAsName("starAttrOrdEditor.subUnit");
    AAPHP_TYPE_LABEL  = BAaPhpDevice.LEXICON.getTextAsName("starAttrOrdEditor.aaphpType");
    CARD_LABEL = BAaPhpDevice.LEXICON.getTextAsName("starAttrOrdEditor.card");
    CHANNEL_LABEL = BAaPhpDevice.LEXICON.getTextAsName("starAttrOrdEditor.channel");
    ATTR_LABEL = BAaPhpDevice.LEXICON.getTextAsName("starAttrOrdEditor.attr");
  }
  
  /**
   * Built once when the class loads, giving "aaphp:|channel:".
   */
  static final String PRESET_AAPHP_ORD = new StringBuffer("aaphp").append(
                COLON_PIPE).append("channel:").toString();
  static final BFacets MIN_00_MAX_FF;
  static final String SUB_UNIT_LABEL;
  static final String AAPHP_TYPE_LABEL;
  static final String CARD_LABEL;
  static final String CHANNEL_LABEL;
  static final String ATTR_LABEL;

}
