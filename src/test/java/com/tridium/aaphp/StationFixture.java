package com.tridium.aaphp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.baja.sys.BRelTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stub.console.StationConsole;
import stub.controller.StarControllers;

/**
 * The console's station, started (so the network is refused its licence), on the controller
 * stand-in's default data file (units 1 and 5); tests open the comm themselves behind that check.
 */
public abstract class StationFixture
{
  @Rule public TemporaryFolder home = new TemporaryFolder();

  protected StationConsole console;
  protected BAaPhpStarNetwork network;
  protected StarControllers controllers;
  protected final ByteArrayOutputStream output = new ByteArrayOutputStream();

  @Before
  public void startStation()
    throws Exception
  {
    // Console output is captured in output rather than printed.
    console = new StationConsole(home.getRoot(), null, new PrintStream(output, true));
    network = console.getNetwork();
    controllers = console.getControllers();
    // A 300 ms response timeout keeps the tests on absent or silent units short.
    network.setResponseTimeout(BRelTime.make(300));
    // With monitor pings off, only the tests' own requests reach units, which keeps request logs
    // and message queues predictable.
    network.getMonitor().setPingEnabled(false);
    // Started only after the settings above are in place.
    console.start();
  }

  @After
  public void stopStation()
  {
    console.stop();
  }

  protected BAaPhpStarDevice addDevice(String name, int address, boolean allowTimeSync)
  {
    BAaPhpStarDevice device = new BAaPhpStarDevice();
    device.setAddress(address);
    device.setAllowTimeSync(allowTimeSync);
    network.add(name, device);
    return device;
  }
}
