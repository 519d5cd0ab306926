package com.tridium.aaphp.messages;

import static org.junit.Assert.*;

import org.junit.Test;

import com.tridium.aaphp.StationFixture;

/** The protocol library's request that no job sends (job 19), over the network's comm to unit 1. */
public class ProtocolLibraryTest
  extends StationFixture
{
  @Test
  public void changeDefaultOperatorIsAcknowledgedAndTakenByTheUnit()
    throws Exception
  {
    network.openComm();
    AaPhpSimpleAckResponse ack = (AaPhpSimpleAckResponse)network.sendSync(
      new AaPhpChangeDefaultOperatorRequest(network.translateAddress(1), "a-rather-long-operator", "1234"));
    assertFalse(ack.isError());
    // The operator name is cut to twelve characters, so "a-rather-long-operator" is stored as
    // "a-rather-lon".
    assertEquals("a-rather-lon", controllers.unit(1).getDefaultOperator());
  }
}
