package stub.console;

/**
 * A try: builds the console's station, starts it (the network goes to fault "unlicensed"),
 * then, behind that check, opens the network's comm itself, as tests do, and runs the commands.
 * Usage: ConsoleTry [--home DIR] [--data FILE] [SCRIPT]
 */
public class ConsoleTry
{
  public static void main(String[] args)
    throws Exception
  {
    StationConsole console = StationConsole.make(args);
    console.start();
    // Opening comm directly gets past the "unlicensed" fault that start leaves the network in.
    console.getNetwork().openComm();
    console.run();
    console.stop();
    System.exit(0);
  }
}
