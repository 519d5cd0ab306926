package com.tridium.aaphp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;

import org.junit.Test;

import com.tridium.aaphp.datatypes.BAaPhpRecvFileJobParam;
import com.tridium.aaphp.datatypes.BAaPhpSendFileJobParam;

import stub.controller.StarController;

/**
 * Send a file to unit 1 and receive one from it (A:SETUP.TXT, over 300 bytes, is in the data file).
 */
public class FileJobsTest
  extends StationFixture
{
  @Test
  public void sendStationFileByDriveAndBytesByPath()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    StarController unit = controllers.unit(1);
    byte[] setup = unit.getFile("A:SETUP.TXT");
    // The file goes under home's root, which is where the station's local:|file:!/ ords resolve,
    // since the console is built on that folder.
    Files.write(new File(home.getRoot(), "setup.txt").toPath(), setup);

    // The lower-case drive b is sent as B, and n:3 shows as #3 in the log messages.
    BJob job = send(device, BOrd.make("local:|file:!/setup.txt"), null, "aaphp:|file:|drv:b|fname:COPY|ext:TXT|n:3");
    assertEquals(BJobState.success, job.getJobState());
    assertArrayEquals(setup, unit.getFile("B:COPY.TXT"));
    String log = job.log().toString();
    assertTrue(log, log.contains("message: Sending AaPhp file B:COPY.TXT#3 to unit "));
    assertTrue(log, log.contains("message: Sent AaPhp file B:COPY.TXT#3 to unit "));
    // The log holds only the send messages. Nothing in it may contain "sendFile.".
    assertFalse(log, log.contains("sendFile."));

    // the bytes replace a longer file named by its quoted path
    byte[] bytes = "UNIT=1\n".getBytes("US-ASCII");
    job = send(device, BOrd.NULL, bytes, "aaphp:|file:|path:\\STAR\\UNIT1.CFG|n:2");
    assertEquals(BJobState.success, job.getJobState());
    assertArrayEquals(bytes, unit.getFile("\\STAR\\UNIT1.CFG"));
    // Each log entry is "request -> answer". Here the path goes out quoted, followed directly by
    // the number 2.
    assertTrue(controllers.getRequestLog().toString().contains(", ;110'\\STAR\\UNIT1.CFG'2"));
  }

  @Test
  public void receiveSetupFileIntoStationFile()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    BJob job = recv(device, "aaphp:|file:|drv:A|fname:SETUP|ext:TXT|n:1", "local:|file:!/received.txt");
    assertEquals(BJobState.success, job.getJobState());
    byte[] setup = controllers.unit(1).getFile("A:SETUP.TXT");
    assertTrue(setup.length > 300);
    assertArrayEquals(setup, Files.readAllBytes(new File(home.getRoot(), "received.txt").toPath()));
    assertTrue(job.log().toString().contains("message: Received AaPhp file A:SETUP.TXT#1 from unit "));
    List<String> requests = controllers.getRequestLog();
    // The read that met end of file is second to last, because one more request follows it.
    String eof = requests.get(requests.size() - 2);
    assertTrue(eof, eof.startsWith(";10803001") && eof.contains(" -> ?0400EndOfFile"));
  }

  @Test
  public void badOrdMissingFileAndAbsentUnit()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    try
    {
      // An fname over eight characters is rejected while the destination is parsed. send therefore
      // throws instead of returning a failed job.
      send(device, BOrd.NULL, new byte[] { 1 }, "aaphp:|file:|drv:A|fname:TOOLONGNAME|ext:TXT|n:1");
      fail();
    }
    catch (RuntimeException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("'fname' must be no more than eight"));
    }

    // A missing source file fails the job, and the failure is reported while closing the file.
    BJob job = recv(device, "aaphp:|file:|drv:A|fname:NOFILE|ext:TXT|n:1", "local:|file:!/nofile.txt");
    assertEquals(BJobState.failed, job.getJobState());
    assertTrue(job.log().toString(), job.log().toString().contains("failed: Unit 49 reported an error closing AaPhp file A:NOFILE.TXT#1."));

    BAaPhpStarDevice absent = addDevice("Star7", 7, false);
    // A unit that never answers fails the job rather than throwing.
    job = send(absent, BOrd.NULL, new byte[] { 1 }, "aaphp:|file:|drv:A|fname:X|ext:TXT|n:1");
    assertEquals(BJobState.failed, job.getJobState());
    assertTrue(job.log().toString(), job.log().toString().contains("failed: No response from unit 55 closing AaPhp file A:X.TXT#1."));
  }

  private static BJob send(BAaPhpStarDevice device, BOrd source, byte[] bytes, String destination)
  {
    BAaPhpSendFileJobParam param = new BAaPhpSendFileJobParam();
    param.getSendFileParam().setSource(source);
    param.getSendFileParam().setDestination(destination);
    // When bytes are given, they are what gets sent and the source is BOrd.NULL.
    if (bytes != null) param.setFileBytes(BBlob.make(bytes));
    return join(device.submitSendFileJob(param));
  }

  private static BJob recv(BAaPhpStarDevice device, String source, String destination)
  {
    BAaPhpRecvFileJobParam param = new BAaPhpRecvFileJobParam();
    param.getRecvFileParam().setSource(source);
    param.getRecvFileParam().setDestination(BOrd.make(destination));
    return join(device.submitRecvFileJob(param));
  }

  private static BJob join(BOrd ord)
  {
    BJob job = (BJob)ord.get();
    // A 20 s bound. If the job is still running by then, the assertion fails instead of the test
    // hanging.
    assertTrue(job.join(20000));
    return job;
  }
}
