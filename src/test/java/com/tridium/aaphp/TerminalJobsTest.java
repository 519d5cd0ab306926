package com.tridium.aaphp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import javax.baja.history.BCapacity;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.job.JobLog;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BString;
import javax.baja.sys.Subscriber;

import org.junit.Test;

import com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam;
import com.tridium.aaphp.datatypes.BAaPhpTerminalJobRecord;
import com.tridium.aaphp.job.BAaPhpGatherSetupInfoJob;
import com.tridium.aaphp.job.BAaPhpVirtualTerminalJob;

import stub.controller.StarController;

/**
 * Virtual terminal, the star network's vterm history and gather setup info, against the
 * controller stand-in's terminal (unit 1 echoes, unit 5 does not).
 */
public class TerminalJobsTest
  extends StationFixture
{
  @Test
  public void virtualTerminalSendsKeysFiresTheAnswersAndClosesOnCancel()
    throws Exception
  {
    network.openComm();
    StarController unit = controllers.unit(1);
    // A StringBuffer, because fired events append from another thread while waitFor reads it.
    StringBuffer text = new StringBuffer();
    BAaPhpVirtualTerminalJob job = terminal(addDevice("Star1", 1, false), text, "STAR1> ");
    job.setCommand(BString.make("s\r"));
    waitFor(text, "Fan on\n\nSTAR1> ");
    job.cancel();
    assertTrue(job.join(10000));
    assertEquals(BJobState.canceled, job.getJobState());
    // Unit 1 echoes the key, so "s" follows the prompt. The CR comes back as a newline.
    assertEquals("\nAAM STAR unit 1 (stand-in)\nType ? for the menu\n\nSTAR1> s\n"
      + "Status: running, subunits 0 and 2, 3 cards\nSupply air 72.5 F  Fan on\n\nSTAR1> ", text.toString());
    // The unit records keys as typed, including the CR.
    assertEquals("s\r", unit.getTerminalKeys());
    // Cancelling the job closes the terminal on the unit.
    assertFalse(unit.isTerminalOpen());
  }

  @Test
  public void vtermHistoryRecordsKeysAndSessionAndFollowsItsCapacity()
    throws Exception
  {
    // The vterm history exists before the comm is opened, with a default of 1000 records.
    BIHistory history = network.getTerminalHistory();
    assertEquals("/console/vterm", history.getId().toString());
    assertEquals(BCapacity.makeByRecordCount(1000), history.getConfig().getCapacity());

    network.openComm();
    StringBuffer text = new StringBuffer();
    BAaPhpVirtualTerminalJob job = terminal(addDevice("Star5", 5, false), text, "STAR5> ");
    job.setCommand(BString.make("s\r"));
    waitFor(text, "unoccupied\n\nSTAR5> ");
    job.cancel();
    assertTrue(job.join(10000));
    List<String> records = records(history);
    assertTrue(records.toString(), records.contains("5 status Virtual terminal session started"));
    assertTrue(records.toString(), records.contains("5 line STAR5> Status: running, room 20.0 C, unoccupied"));
    // A CR key is recorded as <CR>.
    assertTrue(records.toString(), records.contains("5 keystroke s<CR>"));
    assertEquals("5 status Virtual terminal session closed", records.get(records.size() - 1));

    // Shrinking the capacity trims the history at once to its newest two records.
    network.setTerminalHistoryCapacity(BCapacity.makeByRecordCount(2));
    assertEquals(2, history.getConfig().getCapacity().getMaxRecords());
    assertEquals(records.subList(records.size() - 2, records.size()), records(history));
  }

  @Test
  public void gatherSetupInfoWritesTheHeaderAndTheGatheredOutputOnly()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    BOrd earlier = BOrd.make("local:|file:!/Star1-earlier.txt");
    // The earlier ord becomes the job's earlier results, and the device keeps pointing at it
    // afterwards.
    device.setRecentSetupInfoFileOrd(earlier);
    String script = "<TerminalCommands>\n <KeyStrokes repeat=\"2\">&#13;</KeyStrokes>\n <Sleep>50</Sleep>\n"
      + " <Gather><KeyStrokes>t&#13;</KeyStrokes></Gather>\n</TerminalCommands>\n";
    BAaPhpGatherSetupInfoJob job = gather(device, script);
    assertEquals(BJobState.success, job.getJobState());

    CRC32 crc = new CRC32();
    // The checksum covers the script bytes exactly as gather() sends them. It is printed by
    // Long.toHexString, so in lower case and with no leading zeros.
    crc.update(script.getBytes());
    // Only the output of the Gather block follows the header. The repeated CRs and the sleep leave
    // nothing in the file.
    assertEquals("******************************************************************************\n"
      + "* Xml Script Checksum = " + Long.toHexString(crc.getValue()) + "\n"
      + "* NOTE: If the checksum differs in another version of this file then that file\n"
      + "* was generated using a different set of terminal XML commands.\n"
      + "******************************************************************************\n"
      + "t\nTime 08:30 Date 2024-01-15\nSTAR1> ",
      new String(Files.readAllBytes(new File(home.getRoot(), "Star1-setup.txt").toPath()), StandardCharsets.UTF_8));
    // repeat="2" sends the CR twice, then t and CR inside the Gather.
    assertEquals("\r\rt\r", controllers.unit(1).getTerminalKeys());
    assertFalse(controllers.unit(1).isTerminalOpen());
    assertEquals(BOrd.make("local:|file:!/Star1-setup.txt"), job.getResultsFileOrd());
    assertEquals(earlier, job.getEarlierResultsFileOrd());
    assertEquals(earlier, device.getRecentSetupInfoFileOrd());
  }

  @Test
  public void badGatherScriptsFailTheJob()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    // Each bad script fails the job with its reason in the last log item, and the terminal is
    // never left open.
    assertFailed(gather(device, "Status please"), "Unable to parse terminal commands file:");
    assertFailed(gather(device, "<Commands><Sleep>1</Sleep></Commands>"),
      "The outermost document of the terminal commands xml file must be <TerminalCommands>...</TerminalCommands>"
      + " not <Commands>...</Commands> [ On Line 1]");
    assertFailed(gather(device, "<TerminalCommands></TerminalCommands>"),
      "The outermost document of the terminal commands xml file must contain data");
    assertFailed(gather(device, "<TerminalCommands>\n<Sleep>soon</Sleep>\n</TerminalCommands>"),
      "The sleep duration should be a number in milliseconds. [ On Line 2]");
    assertFalse(controllers.unit(1).isTerminalOpen());
  }

  private BAaPhpVirtualTerminalJob terminal(BAaPhpStarDevice device, final StringBuffer text, String prompt)
    throws Exception
  {
    BAaPhpVirtualTerminalJob job = (BAaPhpVirtualTerminalJob)device.submitVirtualTerminalJob().get();
    new Subscriber()
    {
      public void event(BComponentEvent event)
      {
        // Only fired events carry terminal text.
        if (event.getId() == BComponentEvent.TOPIC_FIRED) text.append(event.getValue());
      }
    }.subscribe(job);
    // Waits for the opening prompt so no keys are typed before the session is ready.
    waitFor(text, prompt);
    return job;
  }

  private static void waitFor(StringBuffer text, String end)
    throws InterruptedException
  {
    // Up to 200 tries of 50 ms, about 10 s.
    for (int i = 0; i < 200 && !text.toString().endsWith(end); i++) Thread.sleep(50);
    assertTrue(text.toString(), text.toString().endsWith(end));
  }

  private static List<String> records(BIHistory history)
  {
    List<String> list = new ArrayList<String>();
    for (BHistoryRecord r : history.getRecords())
    {
      BAaPhpTerminalJobRecord t = (BAaPhpTerminalJobRecord)r;
      list.add(t.getDeviceAddress() + " " + t.getRecordType() + " " + t.getTerminalText());
    }
    return list;
  }

  private BAaPhpGatherSetupInfoJob gather(BAaPhpStarDevice device, String script)
  {
    BAaPhpGatherSetupInfoJobParam param = new BAaPhpGatherSetupInfoJobParam();
    param.setTerminalCommandsfileBlob(BBlob.make(script.getBytes()));
    param.setResultsFileOrd(BOrd.make("local:|file:!/Star1-setup.txt"));
    BAaPhpGatherSetupInfoJob job = (BAaPhpGatherSetupInfoJob)device.submitGatherSetupInfoJob(param).get();
    assertTrue(job.join(10000));
    return job;
  }

  private static void assertFailed(BJob job, String message)
  {
    assertEquals(BJobState.failed, job.getJobState());
    JobLog.Item[] items = job.log().getItems();
    // The failure reason is in the details of the last log item.
    String details = items[items.length - 1].getDetails();
    assertTrue(details, details.contains(message));
  }
}
