package com.tridium.aaphp.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.baja.workbench.mgr.BAbstractManager;

import org.junit.Test;

import com.tridium.aaphp.BAaPhpStarDevice;
import com.tridium.platform.ui.util.BTextOutputPane;
import com.tridium.workbench.WbConsole;

/** The Device Manager on the network, driven as a user would through WbConsole (issue 10). */
public class DeviceManagerViewTest
  extends ViewFixture
{
  /**
   * Comm is opened before the view, so the manager's jobs can reach the units.
   */
  BAbstractManager open()
    throws Exception
  {
    network.openComm();
    return (BAbstractManager)WbConsole.open(network);
  }

  @Test
  public void discoverAddsTheLearnedDeviceAndMatchesAnExistingOne()
    throws Exception
  {
    addDevice("Unit5", 5, false);
    BAbstractManager m = open();
    // Discovery polls addresses 0 to 6 without a who-are-you. The learned rows include units 1 and
    // 5.
    run(m, "discover", "ok sendWhoAreYou=false from=0 to=6 timeout=300");
    WbConsole.selectLearn(m, "0");
    run(m, "add", "ok");
    assertEquals(1, ((BAaPhpStarDevice)network.get("Device01")).getAddress());
    String s = WbConsole.state(m);
    // Unit5 has a different name, yet it is matched to the learned unit at address 5.
    assertTrue(s, s.contains("Device01 | 1   (exists: Device01)") && s.contains("Device05 | 5   (exists: Unit5)"));
  }

  @Test
  public void sendByDriveAndReceiveByPath()
    throws Exception
  {
    addDevice("Star1", 1, false);
    Files.write(new File(home.getRoot(), "new.txt").toPath(), "hello\n".getBytes());
    BAbstractManager m = open();
    WbConsole.select(m, "Star1");
    // A file sent by drive, name and extension lands on the unit as B:NEW.TXT.
    run(m, "sendFile", "ok source=local:|file:!/new.txt destination.drive=B destination.fileName=NEW destination.ext=TXT");
    assertEquals("hello\n", new String(controllers.unit(1).getFile("B:NEW.TXT")));
    // Received by path instead of by drive, the file comes back unchanged.
    run(m, "recvFile", "ok source.byPath=true source.filePath=\\STAR\\UNIT1.CFG destination=local:|file:!/got.cfg");
    assertEquals(new String(controllers.unit(1).getFile("\\STAR\\UNIT1.CFG")), read("got.cfg"));
  }

  @Test
  public void examineSetupComparesWithAnEarlierFileAndSavesTheDiff()
    throws Exception
  {
    BAaPhpStarDevice d = addDevice("Star1", 1, false);
    Files.write(new File(home.getRoot(), "old.txt").toPath(), "S\nStatus: stopped\n".getBytes());
    BAbstractManager m = open();
    WbConsole.select(m, "Star1");
    // The answers follow the dialog order: script, setup file, yes to compare, the earlier file,
    // save, then the diff file name.
    run(m, "examineSetup", "GatherSetupInfoScript.xml", "setup.txt", "yes", "old.txt", "save done", "diff.txt");
    assertTrue(read("setup.txt").contains("Xml Script Checksum"));
    assertTrue(d.getRecentSetupInfoFileOrd().toString().endsWith("setup.txt"));
    assertTrue(read("diff.txt"), read("diff.txt").matches("(?s).*\n!!- +1:Status: stopped\n!!\\+ +6:Status: running, subunits.*"));
  }

  @Test
  public void diffRulesAndTheTextDialog()
    throws Exception
  {
    // was: a b c d e; now: a X b d E (X inserted, c removed, e changed)
    String[] was = { "a", "b", "c", "d", "e" }, now = { "a", "X", "b", "d", "E" };
    BAaPhpVisualDiffPane pane = new BAaPhpVisualDiffPane();
    // This diff realigns after the insert: b keeps its match as 1=>2 (old index 1, new index 2),
    // and a changed line shows as a !!- / !!+ pair between blank lines.
    pane.computeDiff(was, now);
    StringWriter sw = new StringWriter();
    pane.printText(new PrintWriter(sw, true), true, true, true, true);
    assertEquals("=== 0:a\n+++ 1:X\n=== 1=>2:b\n--- 2:c\n=== 3:d\n\n!!- 4:e\n!!+ 4:E\n\n", sw.toString().replace("\r", ""));

    // the line by line compare: no realigning after an insert
    Files.write(new File(home.getRoot(), "was.txt").toPath(), "a\nb\nc\nd\ne\n".getBytes());
    Files.write(new File(home.getRoot(), "now.txt").toPath(), "a\nX\nb\nd\nE\n".getBytes());
    BTextOutputPane out = new BTextOutputPane();
    new AaPhpTextFileCompare(out, (javax.baja.file.BIFile)javax.baja.naming.BOrd.make("local:|file:!/now.txt").get(),
      (javax.baja.file.BIFile)javax.baja.naming.BOrd.make("local:|file:!/was.txt").get()).compareAsync();
    // compareAsync runs in the background. The loop polls for up to 2 s (100 x 20 ms) for the last
    // difference, then waits a little longer for the trailing output.
    for (int i = 0; i < 100 && !out.getText().contains("E[Line 5]\n===="); ++i) Thread.sleep(20);
    Thread.sleep(50);
    String t = out.getText();
    assertEquals(4, t.split("Difference:").length);
    assertTrue(t, t.contains("Was: b[Line 2]\nNow: X[Line 2]") && t.contains("Was: c[Line 3]\nNow: b[Line 3]")
      && t.contains("Was: e[Line 5]\nNow: E[Line 5]"));

    // The dialog's save answers are queued before it opens. The saved cmp.txt must then equal the
    // pane's text.
    WbConsole.answer("save done");
    WbConsole.answer("cmp.txt");
    new BAaPhpTextDialog(null, "Compare", out, "x.txt").open();
    assertEquals(t, read("cmp.txt"));
  }
}
