// Stand-in for American Auto-Matrix STAR controllers (a device), for tests and the console;
// not the vendor's firmware. This file: the controllers on one serial port. It registers on a
// port name with stub.port.SerialPorts; each open() gives a line whose OutputStream takes the
// host's bytes and whose InputStream gives the answers. It frames the requests (';' unit command
// data CRC CR, and the wildcard who-are-you ";?" CR without CRC), checks the CRC and hands
// each request to the addressed unit; a unit it does not have stays silent.
//
// Public API:
//   StarControllers.load(path) / loadResource(name) / loadDefault() / parse(reader, sourceName)
//   registerOn(portName), unregister()
//   unit(address), getUnits(), getRequestLog(), clearRequestLog(), setTurnaroundMillis(ms)
// The state of one unit (attribute raw values, files, last time sync, message queue, terminal
// keys) is queried on its StarController.
package stub.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stub.port.SerialLine;
import stub.port.SerialPorts;

public final class StarControllers
  implements SerialPorts.Device
{
  /** The classpath resource of the sample controllers. */
  public static final String DEFAULT_RESOURCE = "/stub/controller/star-controllers.txt";

  /** How long read() waits for a byte before giving -1. */
  static final int READ_WAIT_MILLIS = 100;

  static final int MAX_FRAME = 4096;

  static final int MAX_LOG = 2000;

  ////////////////////////////////////////////////////////////////
  // Loading
  ////////////////////////////////////////////////////////////////

  /** Loads controllers from a data file (format: see StarDataFile). */
  public static StarControllers load(String path)
    throws IOException
  {
    try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8))
    {
      return parse(r, path);
    }
  }

  /** Loads controllers from a classpath resource, e.g. DEFAULT_RESOURCE. */
  public static StarControllers loadResource(String resource)
    throws IOException
  {
    InputStream in = StarControllers.class.getResourceAsStream(resource);
    if (in == null)
    {
      throw new IOException("No such resource: " + resource);
    }
    try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8))
    {
      return parse(r, resource);
    }
  }

  public static StarControllers loadDefault()
    throws IOException
  {
    return loadResource(DEFAULT_RESOURCE);
  }

  /** Reads the data file format from a reader; sourceName is used in error messages. */
  public static StarControllers parse(Reader reader, String sourceName)
    throws IOException
  {
    StarControllers bus = new StarControllers();
    for (StarController unit : new StarDataFile(sourceName).read(reader))
    {
      bus.add(unit);
    }
    return bus;
  }

  public StarControllers()
  {
  }

  /** Adds an empty unit (no attributes, no files) or gives the one at that address. */
  public synchronized StarController addUnit(int address)
  {
    StarController u = units.get(address);
    if (u == null)
    {
      u = new StarController(address);
      units.put(address, u);
    }
    return u;
  }

  synchronized void add(StarController unit)
  {
    if (units.containsKey(unit.getAddress()))
    {
      throw new IllegalArgumentException("two units at address " + unit.getAddress());
    }
    units.put(unit.getAddress(), unit);
  }

  ////////////////////////////////////////////////////////////////
  // Port
  ////////////////////////////////////////////////////////////////

  /** Registers on a port name: the network whose serial port has that name talks to these units. */
  public synchronized StarControllers registerOn(String portName)
  {
    if (this.portName != null)
    {
      SerialPorts.unregister(this.portName);
    }
    SerialPorts.register(portName, this);
    this.portName = portName;
    return this;
  }

  public synchronized void unregister()
  {
    if (portName != null)
    {
      SerialPorts.unregister(portName);
      portName = null;
    }
  }

  public synchronized String getPortName()
  {
    return portName;
  }

  /** A new line to the units; any number may be open. */
  public SerialLine open()
  {
    return new Line();
  }

  /** The delay between the end of a request and the first byte of its answer (default 5 ms). */
  public void setTurnaroundMillis(int millis)
  {
    turnaroundMillis = Math.max(0, millis);
  }

  ////////////////////////////////////////////////////////////////
  // State
  ////////////////////////////////////////////////////////////////

  /** The unit at an address 0..31, or null. */
  public synchronized StarController unit(int address)
  {
    return units.get(address);
  }

  public synchronized List<StarController> getUnits()
  {
    return new ArrayList<StarController>(units.values());
  }

  /**
   * The requests seen, oldest first, one line each: "unit 1 cmd 00 <data> -> =..." in printable
   * form (control characters as <XX>); "-> (silence)" when nothing answered.
   */
  public synchronized List<String> getRequestLog()
  {
    return new ArrayList<String>(log);
  }

  public synchronized void clearRequestLog()
  {
    log.clear();
  }

  public String toString()
  {
    return "STAR controllers " + units.keySet() + (portName == null ? "" : " on " + portName);
  }

  ////////////////////////////////////////////////////////////////
  // Requests
  ////////////////////////////////////////////////////////////////

  /** The wildcard who-are-you: one unit answers with its address character and CR. */
  byte[] whoAreYou()
  {
    StarController answering = null;
    synchronized (this)
    {
      for (StarController u : units.values())
      {
        if (u.isOnline() && (answering == null || (u.answersWhoAreYou() && !answering.answersWhoAreYou())))
        {
          answering = u;
        }
      }
    }
    byte[] answer = answering == null ? null : new byte[] { (byte)answering.getWireAddress(), PhpWire.END };
    record(";?", answer);
    return answer;
  }

  /** One request: the bytes from ';' up to (not including) the CR. */
  byte[] request(byte[] frame, int len)
  {
    int address = PhpWire.unitAddress(frame[1] & 0xff);
    StarController u;
    synchronized (this)
    {
      u = address < 0 ? null : units.get(address);
    }
    byte[] answer;
    if (u == null)
    {
      answer = null;
    }
    else if (len < 1 + 1 + 2 + 4)
    {
      answer = u.badRequest();
    }
    else
    {
      int crc = PhpWire.parseHex16(PhpWire.text(frame, len - 4, 4));
      if (crc < 0 || crc != PhpWire.crc(frame, 0, len - 4))
      {
        answer = u.badCrc();
      }
      else
      {
        answer = u.answer(PhpWire.text(frame, 2, 2), PhpWire.text(frame, 4, len - 8));
      }
    }
    record(PhpWire.printable(frame, 0, len), answer);
    return answer;
  }

  private synchronized void record(String request, byte[] answer)
  {
    String a = answer == null ? "(silence)" : PhpWire.printable(answer, 0, answer.length);
    log.add(request + " -> " + a);
    while (log.size() > MAX_LOG)
    {
      log.removeFirst();
    }
  }

  ////////////////////////////////////////////////////////////////
  // Line
  ////////////////////////////////////////////////////////////////

  private final class Line
    implements SerialLine
  {
    public InputStream getInputStream()
    {
      return in;
    }

    public OutputStream getOutputStream()
    {
      return out;
    }

    public void close()
    {
      synchronized (lock)
      {
        closed = true;
        pending.clear();
        lock.notifyAll();
      }
    }

    /** A byte from the host. */
    void take(int b)
      throws IOException
    {
      byte[] request;
      synchronized (lock)
      {
        if (closed)
        {
          throw new IOException("line closed");
        }
        if (b == PhpWire.REQUEST_START)
        {
          frameLen = 0;
          frame[frameLen++] = (byte)b;
          state = IN_FRAME;
          return;
        }
        if (state == IDLE)
        {
          return;
        }
        if (b == PhpWire.END)
        {
          state = IDLE;
          if (frameLen < 2)
          {
            return;
          }
          // ";?" CR is the wildcard who-are-you
          request = frameLen == 2 && frame[1] == '?' ? null : Arrays.copyOf(frame, frameLen);
        }
        else
        {
          if (frameLen == frame.length)
          {
            state = IDLE;
            return;
          }
          frame[frameLen++] = (byte)b;
          state = IN_FRAME;
          return;
        }
      }
      // answered outside the line's lock: the units have their own
      byte[] answer = request == null ? whoAreYou() : request(request, request.length);
      if (answer != null)
      {
        synchronized (lock)
        {
          if (!closed)
          {
            pending.add(new Chunk(answer, System.currentTimeMillis() + turnaroundMillis));
            lock.notifyAll();
          }
        }
      }
    }

    int next()
      throws IOException
    {
      synchronized (lock)
      {
        long deadline = System.currentTimeMillis() + READ_WAIT_MILLIS;
        while (true)
        {
          if (closed)
          {
            throw new IOException("line closed");
          }
          long now = System.currentTimeMillis();
          Chunk c = pending.peek();
          if (c != null && now >= c.readyAt)
          {
            int b = c.bytes[c.pos++] & 0xff;
            if (c.pos == c.bytes.length)
            {
              pending.removeFirst();
            }
            return b;
          }
          if (now >= deadline)
          {
            return -1;
          }
          long until = c == null ? deadline : Math.min(deadline, c.readyAt);
          try
          {
            lock.wait(Math.max(1, until - now));
          }
          catch (InterruptedException e)
          {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted");
          }
        }
      }
    }

    int ready()
    {
      synchronized (lock)
      {
        long now = System.currentTimeMillis();
        int n = 0;
        for (Chunk c : pending)
        {
          if (c.readyAt > now)
          {
            break;
          }
          n += c.bytes.length - c.pos;
        }
        return n;
      }
    }

    private final Object lock = new Object();
    private final LinkedList<Chunk> pending = new LinkedList<Chunk>();
    private final byte[] frame = new byte[MAX_FRAME];
    private int frameLen;
    private int state = IDLE;
    private boolean closed;

    private final InputStream in = new InputStream()
    {
      public int read()
        throws IOException
      {
        return next();
      }

      public int available()
      {
        return ready();
      }

      public void close()
      {
        Line.this.close();
      }
    };

    private final OutputStream out = new OutputStream()
    {
      public void write(int b)
        throws IOException
      {
        take(b & 0xff);
      }

      public void close()
      {
        Line.this.close();
      }
    };
  }

  private static final class Chunk
  {
    Chunk(byte[] bytes, long readyAt)
    {
      this.bytes = bytes;
      this.readyAt = readyAt;
    }

    final byte[] bytes;
    final long readyAt;
    int pos;
  }

  private static final int IDLE = 0;
  private static final int IN_FRAME = 2;

  private final Map<Integer, StarController> units = new TreeMap<Integer, StarController>();
  private final LinkedList<String> log = new LinkedList<String>();
  private volatile int turnaroundMillis = 5;
  private String portName;
}
