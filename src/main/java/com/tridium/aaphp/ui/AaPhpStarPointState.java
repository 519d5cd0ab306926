package com.tridium.aaphp.ui;

import com.tridium.aaphp.job.BAaPhpLearnStarPointsJob;

import java.util.Hashtable;

import javax.baja.driver.ui.device.DeviceState;
import javax.baja.workbench.mgr.BAbstractManager;

/**
 * Point device manager state allows for saving and restoring learn
 * results when jumping to various points views.  The restore will notify
 * the manager that it has a mounted learn job to display.
 *
 */
public class AaPhpStarPointState extends DeviceState
{
  //////////////////////////////////////////////////////////////////////////
  // Restore
  //////////////////////////////////////////////////////////////////////////

  // learn jobs remembered between save and restore, keyed by device handle
  static Hashtable jobsToRemember = new Hashtable();

  /**
   * Reattaches the learn job remembered for this device so that its results show again in the
   * restored view.
   */
  protected void restoreForType(BAbstractManager man)
  {
    super.restoreForType(man);
    // Assumes the manager is a BAaPhpStarPointManager; any other manager fails the cast.
    BAaPhpStarPointManager mgr = (BAaPhpStarPointManager)man;
    BAaPhpLearnStarPointsJob job =
      (BAaPhpLearnStarPointsJob)jobsToRemember.get(mgr.getAaPhpStarDevice().getHandle());
    // A missing or unmounted job leaves the view without learn data.
    if (job != null && job.isMounted())
    {
      mgr.getLearn().setJob(job);
      mgr.updateLearnData(job);
    }
  }

  //////////////////////////////////////////////////////////////////////////
  // Save
  //////////////////////////////////////////////////////////////////////////

  protected void saveForType(BAbstractManager man)
  {
    super.saveForType(man);
    BAaPhpStarPointManager mgr = (BAaPhpStarPointManager)man;
    // With no job, nothing is stored, so an earlier entry for this device stays and may be
    // restored later.
    if (mgr.getLearn().getJob() != null)
      jobsToRemember.put(mgr.getAaPhpStarDevice().getHandle(), mgr.getLearn().getJob());
  }
}
