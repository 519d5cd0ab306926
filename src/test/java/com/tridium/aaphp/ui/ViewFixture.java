package com.tridium.aaphp.ui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.baja.ui.DialogAnswers;
import javax.baja.workbench.mgr.BAbstractManager;

import org.junit.Before;

import com.tridium.aaphp.StationFixture;
import com.tridium.workbench.WbConsole;

/** The station fixture for the views: no dialog answers left over; a manager's command run as a user would. */
public abstract class ViewFixture
  extends StationFixture
{
  @Before
  public void clearAnswers()
  {
    // Answers left queued by an earlier test would otherwise be taken by this test's dialogs.
    DialogAnswers.clear();
    DialogAnswers.clearLog();
  }

  /** Queue the answers for the dialogs cmd opens, run it, and wait for the manager's job. */
  void run(BAbstractManager m, String cmd, String... answers)
    throws Exception
  {
    for (String a : answers) WbConsole.answer(a);
    WbConsole.run(m, cmd);
    // Fails the test if the manager's job does not end within 30 s.
    assertTrue(WbConsole.waitJob(m, 30000));
  }

  /** A file under the station home. */
  String read(String name)
    throws Exception
  {
    return new String(Files.readAllBytes(new File(home.getRoot(), name).toPath()), "UTF-8");
  }
}
