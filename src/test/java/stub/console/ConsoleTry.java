package stub.console;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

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
    String home = "target/station-home", data = null, script = null;
    for (int i = 0; i < args.length; i++)
    {
      if (args[i].equals("--home")) home = args[++i];
      else if (args[i].equals("--data")) data = args[++i];
      else script = args[i];
    }
    StationConsole console = new StationConsole(new File(home), data, System.out);
    console.start();
    console.getNetwork().openComm();
    console.run(script == null ? new InputStreamReader(System.in) : new FileReader(script), script == null);
    console.stop();
    System.exit(0);
  }
}
