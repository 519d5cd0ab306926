/*
 * Keeps each manager's learn job in a static table keyed by the manager's current value, so a job
 * is still there when the view is left and reopened. saveForType stores the job and, for a device
 * learn job, drops the discovery list subscriptions. restoreForType puts the job back and
 * resubscribes. Both then defer to the superclass.
 */
package com.tridium.aaphp.ui;

import com.tridium.aaphp.job.BAaPhpLearnDevicesJob;

import java.util.Hashtable;

import javax.baja.driver.ui.device.DeviceState;
import javax.baja.job.BJob;
import javax.baja.workbench.mgr.BAbstractManager;

/**
 * Keeps the manager's learn job across manager views.
 */
public class AaPhpDeviceState extends DeviceState
{

  /**
   * Shared by every instance. Entries are only ever added or replaced, never removed here.
   */
  static Hashtable stateMgrJobs = new Hashtable();

  ///////////////////////////////////////////////////////////
  // Init
  ///////////////////////////////////////////////////////////

  protected void restoreForType(BAbstractManager m)
  {
    try
    {
      // Any failure here, including the cast to BAaPhpDeviceManager, is printed and swallowed so
      // the superclass restore still runs.
      BJob oldJob = (BJob)stateMgrJobs.get(m.getCurrentValue());

      if (oldJob != null)
      {
        m.getLearn().setJob(oldJob);
        if (oldJob instanceof BAaPhpLearnDevicesJob)
          ((BAaPhpDeviceManager)m).discoveryListSubscriber.subscribe(oldJob, 2);
      }
    }
    catch (Exception e)
    {
      System.out.println("Error restoring manager job: " + e);
      e.printStackTrace();
    }

    super.restoreForType(m);
  }
  protected void saveForType(BAbstractManager m)
  {
    BJob job = m.getLearn().getJob();

    if (job != null)
    {
      stateMgrJobs.put(m.getCurrentValue(), job);

      if (job instanceof BAaPhpLearnDevicesJob)
          ((BAaPhpDeviceManager)m).discoveryListSubscriber.unsubscribeAll();
    }

    super.saveForType(m);
  }

}
