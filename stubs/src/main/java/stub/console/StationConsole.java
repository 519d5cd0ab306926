// The start: a station console, a stand-in for a Niagara station and the Workbench user who drives it.
// It builds a station (job, history and alarm services, a BAaPhpStarNetwork under Drivers on the
// controller stand-in's port), starts it, and reads generic host commands from stdin or a script file.
package stub.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.job.JobLog;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.ui.DialogAnswers;
import javax.baja.util.BFolder;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.view.BWbView;

import com.tridium.aaphp.BAaPhpStarNetwork;

import com.tridium.workbench.WbConsole;

import stub.controller.StarControllers;

public class StationConsole
{
////////////////////////////////////////////////////////////////
// Start
////////////////////////////////////////////////////////////////

  /**
   * Usage: StationConsole [--home DIR] [--data CONTROLLER_DATA_FILE] [SCRIPT]
   * Without a script, commands are read from stdin.
   */
  public static void main(String[] args)
    throws Exception
  {
    StationConsole console = make(args);
    console.start();
    console.run();
    console.stop();
    System.exit(0);
  }

  /** The console the start's arguments ask for, not started; run() reads its script or stdin. */
  public static StationConsole make(String[] args)
    throws Exception
  {
    String home = "target/station-home";
    String data = null;
    String script = null;
    for (int i = 0; i < args.length; i++)
    {
      if (args[i].equals("--home")) home = args[++i];
      else if (args[i].equals("--data")) data = args[++i];
      else script = args[i];
    }
    StationConsole console = new StationConsole(new File(home), data, System.out);
    console.script = script;
    return console;
  }

  public void run()
    throws Exception
  {
    run(script == null ? new InputStreamReader(System.in) : new FileReader(script), script == null);
  }

  /**
   * Build the station: services, the STAR network under Drivers, on the port of the
   * controller stand-in loaded from dataFile (the default data file when null).
   */
  public StationConsole(File home, String dataFile, PrintStream out)
    throws Exception
  {
    this.out = out;
    this.home = home;
    home.mkdirs();
    // the network's default terminal commands file (local:|file:!/GatherSetupInfoScript.xml)
    File script = new File(home, "GatherSetupInfoScript.xml");
    if (!script.exists()) java.nio.file.Files.copy(StationConsole.class.getResourceAsStream("/GatherSetupInfoScript.xml"), script.toPath());
    controllers = dataFile == null ? StarControllers.loadDefault() : StarControllers.load(dataFile);
    station = new BStation("console");
    station.getServices().add("JobService", new BJobService());
    station.getServices().add("HistoryService", new BHistoryService());
    station.getServices().add("AlarmService", new BAlarmService());
    BFolder drivers = new BFolder();
    station.add("Drivers", drivers);
    network = new BAaPhpStarNetwork();
    drivers.add("AaPhpStarNetwork", network);
    controllers.registerOn(network.getSerialPortConfig().getPortName());
  }

  public void start()
    throws Exception
  {
    station.startStation(home);
  }

  public void stop()
  {
    station.stopStation();
    controllers.unregister();
  }

  public BStation getStation() { return station; }
  public BAaPhpStarNetwork getNetwork() { return network; }
  public StarControllers getControllers() { return controllers; }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  /** Run the commands read from in, one a line, until end of input or quit. */
  public void run(Reader in, boolean prompt)
    throws Exception
  {
    BufferedReader r = new BufferedReader(in);
    while (true)
    {
      if (prompt) { out.print("> "); out.flush(); }
      String line = r.readLine();
      if (line == null || line.trim().equals("quit")) return;
      if (!prompt && line.trim().length() > 0) out.println("> " + line);
      execute(line);
    }
  }

  /** Run one command line; an error is printed and the console goes on. */
  public void execute(String line)
  {
    String[] a = split(line);
    if (a.length == 0 || a[0].startsWith("#")) return;
    try
    {
      String c = a[0];
      if (c.equals("ls")) list(resolve(a.length > 1 ? a[1] : "/"));
      else if (c.equals("set")) set(a[1], join(a, 2));
      else if (c.equals("add")) add(a);
      else if (c.equals("remove")) ((BComplex)resolve(parentPath(a[1]))).remove(lastName(a[1]));
      else if (c.equals("invoke")) invoke(a);
      else if (c.equals("job")) job(resolve(a[1]));
      else if (c.equals("wait")) waitJob(a);
      else if (c.equals("subscribe")) subscriber.subscribe((BComponent)resolve(a[1]));
      else if (c.equals("unsubscribe")) subscriber.unsubscribe((BComponent)resolve(a[1]));
      else if (c.equals("alarms")) alarms();
      else if (c.equals("ack")) alarmService().acknowledge((BAlarmRecord)resolve(a[1]));
      else if (c.equals("history")) history(a);
      else if (c.equals("sleep")) Thread.sleep(Long.parseLong(a[1]));
      else if (c.equals("open")) view = a.length > 2 ? WbConsole.open(resolve(a[1]), a[2]) : WbConsole.open(resolve(a[1]));
      else if (c.equals("views")) out.println(Arrays.toString(WbConsole.viewTypes(resolve(a[1]))));
      else if (c.equals("select")) WbConsole.select((BAbstractManager)view, join(a, 1));
      else if (c.equals("selectlearn")) WbConsole.selectLearn((BAbstractManager)view, join(a, 1));
      else if (c.equals("cmd")) WbConsole.run(view, join(a, 1));
      else if (c.equals("answer")) WbConsole.answer(join(a, 1));
      else if (c.equals("input")) WbConsole.input(view, a[1], join(a, 2));
      else if (c.equals("type")) WbConsole.type(view, join(a, 1));
      else if (c.equals("waitview")) WbConsole.waitJob((BAbstractManager)view, 1000L * (a.length > 1 ? Long.parseLong(a[1]) : 30));
      else if (c.equals("view")) out.print(WbConsole.state(view));
      else if (c.equals("dialogs")) { out.print(WbConsole.dialogLog(dialogsShown)); dialogsShown = DialogAnswers.logSize(); }
      else if (c.equals("close")) { WbConsole.close(view); view = null; }
      else if (c.equals("help")) out.println(HELP);
      else out.println("unknown command: " + c + " (help lists the commands)");
    }
    catch (Throwable e)
    {
      out.println("error: " + e);
    }
  }

  /** A slot path from the station (/Drivers/AaPhpStarNetwork/...), an ord, or $ for the last result. */
  public BObject resolve(String path)
  {
    if (path.equals("$")) return last instanceof BOrd ? ((BOrd)last).get() : last;
    if (path.startsWith("alarm:")) return alarmService().getAlarms()[Integer.parseInt(path.substring(6))];
    if (path.indexOf(':') > 0) return BOrd.make(path).get();
    BObject obj = station;
    for (String name : path.split("/"))
    {
      if (name.length() == 0) continue;
      BValue v = ((BComplex)obj).get(name);
      if (v == null) throw new IllegalArgumentException("no slot " + name + " in " + path);
      obj = v;
    }
    return obj;
  }

  private void list(BObject obj)
  {
    if (!(obj instanceof BComplex)) { out.println(obj.getType() + " " + text(obj)); return; }
    BComplex c = (BComplex)obj;
    out.println(c.getType() + " " + (c.getSlotPath() == null ? "" : c.getSlotPath().toString()));
    for (Slot s : c.getSlotsArray())
    {
      if (s.isProperty())
      {
        BValue v = c.get((Property)s);
        out.println("  " + s.getName() + " (" + v.getType() + ") = " + text(v));
      }
      else if (s.isAction()) out.println("  " + s.getName() + "()");
      else if (s.isTopic()) out.println("  " + s.getName() + " [topic]");
    }
  }

  private void set(String path, String value)
    throws Exception
  {
    BComplex parent = (BComplex)resolve(parentPath(path));
    Property p = parent.getProperty(lastName(path));
    if (p == null) throw new IllegalArgumentException("no property " + path);
    parent.set(p, decode(parent.get(p), value));
    out.println(path + " = " + text(parent.get(p)));
  }

  /** add PARENT NAME TYPESPEC [name=value ...]: the values are set before the component is added. */
  private void add(String[] a)
    throws Exception
  {
    BComplex parent = (BComplex)resolve(a[1]);
    BValue v = assign((BValue)Sys.getType(a[3]).getInstance(), a, 4);
    Property p = parent.add(a[2], v);
    out.println("added " + a[1] + "/" + p.getName() + " " + v.getType());
  }

  /** invoke PATH ACTION [VALUE | name=value ...]: name may be a dotted path into the parameter. */
  private void invoke(String[] a)
    throws Exception
  {
    BComponent target = (BComponent)resolve(a[1]);
    Action action = target.getAction(a[2]);
    if (action == null) throw new IllegalArgumentException("no action " + a[2] + " on " + a[1]);
    BValue arg = action.getParameterDefault();
    arg = assign(arg == null ? null : arg.newCopy(), a, 3);
    BValue result = target.invoke(action, arg, null);
    if (result != null) last = result;
    out.println(a[2] + " -> " + (result == null ? "done" : text(result)));
  }

  /** Apply the words a[from..]: VALUE replaces the value, @PATH replaces it with that object,
      name=value sets a property (name may be a dotted path into the value). */
  private BValue assign(BValue value, String[] a, int from)
    throws Exception
  {
    for (int i = from; i < a.length; i++)
    {
      int eq = a[i].indexOf('=');
      if (a[i].startsWith("@")) value = (BValue)resolve(a[i].substring(1));
      else if (eq < 0) value = decode(value, a[i]);
      else
      {
        String[] names = a[i].substring(0, eq).split("\\.");
        BComplex owner = (BComplex)value;
        for (int n = 0; n < names.length - 1; n++) owner = (BComplex)owner.get(names[n]);
        Property p = owner.getProperty(names[names.length - 1]);
        if (p == null) throw new IllegalArgumentException("no property " + a[i].substring(0, eq));
        owner.set(p, decode(owner.get(p), a[i].substring(eq + 1)));
      }
    }
    return value;
  }

  private void job(BObject obj)
  {
    BJob job = (BJob)obj;
    out.println(job.getType() + " state=" + job.getJobState() + " progress=" + job.getProgress());
    for (JobLog.Item item : job.log().getItems()) out.println("  log " + item);
    for (BComponent child : job.getChildComponents()) list(child);
  }

  /** wait JOB [SECONDS]: wait for the job to end, then show it. */
  private void waitJob(String[] a)
  {
    BJob job = (BJob)resolve(a[1]);
    job.join(1000L * (a.length > 2 ? Long.parseLong(a[2]) : 30));
    job(job);
  }

  private void alarms()
  {
    BAlarmRecord[] records = alarmService().getAlarms();
    for (int i = 0; i < records.length; i++) out.println("  alarm:" + i + " " + records[i]);
    out.println(records.length + " alarm(s)");
  }

  /** history: list the histories; history NAME: list the records of station/NAME. */
  private void history(String[] a)
  {
    BHistoryDatabase db = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase();
    if (a.length == 1)
    {
      for (BHistoryId id : db.getHistoryIds()) out.println("  " + id);
      return;
    }
    BIHistory h = db.getHistory(BHistoryId.make(station.getStationName(), a[1]));
    if (h == null) throw new IllegalArgumentException("no history " + a[1]);
    BHistoryRecord[] records = h.getRecords();
    for (BHistoryRecord r : records) out.println("  " + r);
    out.println(records.length + " record(s), capacity " + h.getConfig().getCapacity());
  }

////////////////////////////////////////////////////////////////
// Support
////////////////////////////////////////////////////////////////

  private static BAlarmService alarmService()
  {
    return (BAlarmService)Sys.getService(BAlarmService.TYPE);
  }

  private static BValue decode(BValue current, String text)
    throws Exception
  {
    if (text.startsWith("new:")) return (BValue)Sys.getType(text.substring(4)).getInstance();
    if (current instanceof BSimple) return (BValue)((BSimple)current).decodeFromString(text);
    throw new IllegalArgumentException("cannot set a " + (current == null ? "null" : current.getType().toString()) + " from text");
  }

  private static String text(BObject v)
  {
    if (v instanceof BComponent) return "{" + ((BComponent)v).getType() + "}";
    return String.valueOf(v);
  }

  private static String parentPath(String path)
  {
    int slash = path.lastIndexOf('/');
    return slash <= 0 ? "/" : path.substring(0, slash);
  }

  private static String lastName(String path)
  {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  private static String join(String[] a, int from)
  {
    StringBuilder s = new StringBuilder();
    for (int i = from; i < a.length; i++) s.append(i > from ? " " : "").append(a[i]);
    return s.toString();
  }

  /** Split on blanks; "double quotes" keep blanks in one word, and in them \r \n \t \e are CR, LF, TAB, ESC. */
  private static String[] split(String line)
  {
    List<String> words = new ArrayList<String>();
    StringBuilder w = null;
    boolean quoted = false;
    for (char ch : line.trim().toCharArray())
    {
      if (ch == '"') { quoted = !quoted; if (w == null) w = new StringBuilder(); }
      else if (quoted && w.length() > 0 && w.charAt(w.length() - 1) == '\\' && "rnte".indexOf(ch) >= 0)
        w.setCharAt(w.length() - 1, "\r\n\t\u001b".charAt("rnte".indexOf(ch)));
      else if (ch == ' ' && !quoted) { if (w != null) words.add(w.toString()); w = null; }
      else { if (w == null) w = new StringBuilder(); w.append(ch); }
    }
    if (w != null) words.add(w.toString());
    return words.toArray(new String[words.size()]);
  }

  /** Prints the topics fired on subscribed components (what a Workbench view would see). */
  private final Subscriber subscriber = new Subscriber()
  {
    public void event(BComponentEvent event)
    {
      if (event.getId() == BComponentEvent.TOPIC_FIRED)
        out.println("  event " + event.getSourceComponent().getName() + "." + event.getSlotName() + ": " + event.getValue());
    }
  };

  private static final String HELP =
      "ls PATH | set PATH VALUE | add PARENT NAME TYPESPEC [name=value ...] | remove PATH\n"
    + "invoke PATH ACTION [VALUE | @PATH | name=value ...] | job PATH | wait PATH [SECONDS]\n"
    + "subscribe PATH | unsubscribe PATH | alarms | ack alarm:N | history [NAME] | sleep MILLIS | quit\n"
    + "open PATH [VIEWTYPE] | views PATH | view | select ROWS | selectlearn ROWS | cmd NAME | answer TEXT\n"
    + "input WIDGET TEXT | type KEYS | waitview [SECONDS] | dialogs | close   (on the open view)\n"
    + "PATH: a slot path from the station (/Drivers/AaPhpStarNetwork), an ord, alarm:N, or $ (the last result)\n"
    + "VALUE: text for a simple, or new:TYPESPEC for a new instance (e.g. proxyExt=new:aaphp:AaPhpStarProxyExt)";

  private final PrintStream out;
  private final File home;
  private final StarControllers controllers;
  private final BStation station;
  private final BAaPhpStarNetwork network;
  private String script;
  private BValue last;
  private BWbView view;
  private int dialogsShown;
}
