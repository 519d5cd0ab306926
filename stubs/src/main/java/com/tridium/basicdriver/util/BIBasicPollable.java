// Stand-in for the Niagara framework (com.tridium.basicdriver.util.BIBasicPollable): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Something a basic network's poll scheduler polls while it is subscribed.
 */
public interface BIBasicPollable
  extends BInterface
{
  /** Read the device now. */
  void poll();

  /** How often to poll. */
  BPollFrequency getPollFrequency();

  Type TYPE = Sys.loadType(BIBasicPollable.class);
}
