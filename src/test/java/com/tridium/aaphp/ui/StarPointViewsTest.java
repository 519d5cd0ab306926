package com.tridium.aaphp.ui;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.job.BJob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BString;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.view.BWbView;

import org.junit.Before;
import org.junit.Test;

import com.tridium.aaphp.BAaPhpStarDevice;
import com.tridium.aaphp.datatypes.BAaPhpEnumFilter;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.point.BAaPhpStarProxyExt;
import com.tridium.aaphp.ui.editors.BAaPhpEnumFilterFE;
import com.tridium.aaphp.ui.editors.BAaPhpFileOrdEditor;
import com.tridium.aaphp.ui.editors.BAaPhpStarAttrOrdEditor;
import com.tridium.platform.ui.util.BTextOutputPane;
import com.tridium.workbench.WbConsole;

import stub.controller.StarController;

/** Star Point Manager, Examine Point Discovery, the virtual terminal and the field editors (issue 11). */
public class StarPointViewsTest
  extends ViewFixture
{
  BAaPhpStarDevice device;

  @Before
  public void addStar1()
  {
    // Every test here works on Star1 at address 1.
    device = addDevice("Star1", 1, false);
  }

  /**
   * Opens Star1's point manager with comm open and runs discover with the given dialog answers.
   */
  BAbstractManager discover(String... answers)
    throws Exception
  {
    network.openComm();
    BAbstractManager m = (BAbstractManager)WbConsole.open(device.getPoints());
    run(m, "discover", answers);
    return m;
  }

  @Test
  public void discoverWithATypeFilterAndAddProxyPoints()
    throws Exception
  {
    // Discover covers up to channel 2. The type dialog then keeps only ai, bo and sy, so no bi
    // rows may appear.
    BAbstractManager m = discover("ok toChannel=2 fundamentalTypes.button.b=click", "ok select=ai,bo,sy");
    String s = WbConsole.state(m);
    assertTrue(s, s.contains("bo_0_0_CV") && s.contains("sy_0_0_TM") && s.contains("ai_0_1_CV") && !s.contains("bi_"));
    WbConsole.selectLearn(m, "bo_0_0_CV,ai_0_0_CV");
    // Only row 0 (bo_0_0_CV) is given a type. ai_0_0_CV keeps its default type, which must be a
    // numeric point.
    run(m, "add", "ok row0.type=control:BooleanWritable");

    BComponent points = device.getPoints();
    BBooleanWritable bo = (BBooleanWritable)points.get("bo_0_0_CV");
    BAaPhpStarAttribute attr = (BAaPhpStarAttribute)((BAaPhpStarProxyExt)bo.getProxyExt()).getAaPhpOrd();
    assertEquals(BAaPhpDataTypesEnum.bo, attr.getFundamentalType());
    assertEquals("CV", attr.getAttr());
    // A boolean point gets display names for active, inactive and the two emergency states, all
    // built from lexicon keys.
    assertEquals("{emergencyActive=%lexicon(aaphp:Emergency)% %lexicon(aaphp:True)%, active=%lexicon(aaphp:True)%, "
      + "emergencyInactive=%lexicon(aaphp:Emergency)% %lexicon(aaphp:False)%, inactive=%lexicon(aaphp:False)%}",
      bo.get("displayNames").toString());
    assertTrue(points.get("ai_0_0_CV") instanceof BNumericPoint);
    assertTrue(WbConsole.state(m).contains("(exists: bo_0_0_CV)"));

    // the point state: reopened, the view shows the same discovery
    BJob job = m.getLearn().getJob();
    WbConsole.close(m);
    assertSame(job, ((BAbstractManager)WbConsole.open(device.getPoints())).getLearn().getJob());
  }

  @Test
  public void examinePointDiscoverySavesAndComparesWithTheLastOne()
    throws Exception
  {
    BAbstractManager m = discover("ok");
    run(m, "examinePointDiscovery", "dis1.txt", "no");
    // The first save reads HL of AI channel 0 as 80.0.
    assertTrue(read("dis1.txt").contains("\nai_0_0_HL Type ai, Sub Unit 00, Card 00, Channel 00, SubChannel = 00, AaPhAttr=HL, Value=80.0\n"));

    // Raw 0x352 is 850, which reads as 85.0. The second discovery differs from the first only in
    // this value.
    controllers.unit(1).setRaw("aaphp:|channel:" + StarController.starChannel(0, "AI", 0, 0) + "|attr:HL", 0x352);
    run(m, "discover", "ok");
    run(m, "examinePointDiscovery", "dis2.txt", "yes", "ok", "save done", "comp.txt");
    assertTrue(read("comp.txt"), read("comp.txt").matches("(?s).*\n!!- +\\d+:ai_0_0_HL .*Value=80.0\n!!\\+ +\\d+:ai_0_0_HL .*Value=85.0\n.*"));
    // The device remembers the last saved discovery file, now dis2.txt.
    assertTrue(device.getLastDiscoverySaveOrd().toString().endsWith("dis2.txt"));

    // A .bog name saves the discovery as a Baja object graph instead of as text.
    run(m, "examinePointDiscovery", "dis3.bog", "no");
    assertTrue(read("dis3.bog").startsWith("<bajaObjectGraph") && read("dis3.bog").contains("n=\"ai_0_0_HL\""));
  }

  @Test
  public void virtualTerminalSendsKeysAndShowsTheAnswers()
    throws Exception
  {
    network.openComm();
    BWbView v = WbConsole.open(device);
    WbConsole.run(v, "startVirtualTerminal");
    BTextOutputPane out = (BTextOutputPane)v.findWidget("center");
    // In typed text, \\r sends a carriage return and \\b a backspace. The unit must receive S
    // followed by CR.
    WbConsole.type(v, "S\\r");
    waitFor(out, "Supply air 72.5 F");
    assertTrue(controllers.unit(1).getTerminalKeys().contains("S\r"));
    WbConsole.type(v, "AB\\b\\bC");
    // The two backspaces remove B and A, so the prompt line ends in C.
    waitFor(out, "STAR1> C");
    WbConsole.run(v, "stopVirtualTerminal");
    // After a stop, Start is enabled again and Stop is disabled.
    assertTrue(WbConsole.state(v).contains("Start Terminal [startVirtualTerminal], Stop Terminal [stopVirtualTerminal] (disabled)"));
  }

  @Test
  public void virtualTerminalStartsAgainAfterEachJobEndsOnItsOwn()
    throws Exception
  {
    network.openComm();
    // With the unit offline, each terminal job ends on its own. The loop checks that the buttons
    // reset, so a second start still works.
    controllers.unit(1).setOnline(false);
    BWbView v = WbConsole.open(device);
    for (int job = 0; job < 2; ++job)
    {
      WbConsole.run(v, "startVirtualTerminal");
      String s = WbConsole.state(v);
      // Waits up to 10 s (200 x 50 ms) for Start to come back, flushing queued UI work on each
      // pass.
      for (int i = 0; i < 200 && !s.contains("Start Terminal [startVirtualTerminal], "); ++i, s = WbConsole.state(v))
      {
        Thread.sleep(50);
        WbConsole.flush();
      }
      assertTrue(s, s.contains("Start Terminal [startVirtualTerminal], Stop Terminal [stopVirtualTerminal] (disabled)"));
    }
  }

  void waitFor(BTextOutputPane out, String text)
    throws Exception
  {
    // Waits up to 7.5 s (150 x 50 ms) before failing with the text shown so far.
    for (int i = 0; i < 150 && !out.getText().contains(text); ++i) Thread.sleep(50);
    assertTrue(out.getText(), out.getText().contains(text));
  }

  @Test
  public void fieldEditorsRoundTrip()
    throws Exception
  {
    BAaPhpFileOrdEditor file = new BAaPhpFileOrdEditor();
    // A file ord is either drive, name, extension and file number, or a path and file number.
    String drive = "aaphp:|file:|drv:B|fname:CONFIG01|ext:TXT|n:2", path = "aaphp:|file:|path:\\STAR\\A.CFG|n:3";
    file.loadValue(BString.make(drive));
    assertEquals(drive, file.saveValue().toString());
    // Switching to by-path and filling in path and number turns the drive form into the path form.
    WbConsole.input(file, "byPath", "true");
    WbConsole.input(file, "filePath", "\\STAR\\A.CFG");
    WbConsole.input(file, "pnum", "3");
    assertEquals(path, file.saveValue().toString());
    file.loadValue(BString.make(path));
    assertEquals(path, file.saveValue().toString());
    // read only, then editable again: the full editor comes back
    file.setReadonly(true);
    file.setReadonly(false);
    file.loadValue(BString.make(drive));
    assertEquals(drive, file.saveValue().toString());

    BAaPhpStarAttribute a = new BAaPhpStarAttribute();
    a.setSubUnit(2);
    a.setFundamentalType(BAaPhpDataTypesEnum.ai);
    a.setChannel(1);
    a.setAttr("HL");
    BAaPhpStarAttrOrdEditor star = new BAaPhpStarAttrOrdEditor();
    star.loadValue(BString.make(a.getAaPhpOrd()));
    // Sub unit 2, type ai and channel 1 pack into one eight-digit channel, 02040001.
    assertEquals("aaphp:|channel:02040001|attr:HL", star.saveValue().toString());
    star.loadValue(star.saveValue());
    assertEquals(a.getAaPhpOrd(), star.saveValue().toString());

    BAaPhpEnumFilterFE types = new BAaPhpEnumFilterFE();
    types.loadValue(new BAaPhpEnumFilter(new BAaPhpDataTypesEnum[] { BAaPhpDataTypesEnum.ai }));
    // The answer is queued before the click that opens the select dialog. The field then lists the
    // chosen types joined by " | ".
    WbConsole.answer("ok select=sy,bo");
    WbConsole.input(types, "b", "click");
    assertEquals("sy | bo", ((javax.baja.ui.BTextField)types.findWidget("field")).getText());
    assertEquals("[sy, bo]", Arrays.toString(((BAaPhpEnumFilter)types.saveValue()).getEnumValues().getChildren(BEnum.class)));
    // a range whose ordinals do not run from zero: its own tags listed, its values preselected and saved
    BEnumRange sparse = BEnumRange.make(new int[] { 2, 5, 9 }, new String[] { "low", "mid", "high" });
    types.loadValue(new BAaPhpEnumFilter(new BEnum[] { BDynamicEnum.make(9, sparse) }));
    WbConsole.answer("ok");
    WbConsole.input(types, "b", "click");
    // Ordinal 9 maps to the tag "high". The dialog preselects it, and a plain ok keeps it.
    assertEquals("high", ((javax.baja.ui.BTextField)types.findWidget("field")).getText());
    WbConsole.answer("ok select=low,mid");
    WbConsole.input(types, "b", "click");
    assertEquals("[low, mid]", Arrays.toString(((BAaPhpEnumFilter)types.saveValue()).getEnumValues().getChildren(BEnum.class)));
  }
}
