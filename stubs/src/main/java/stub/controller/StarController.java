// Stand-in for an American Auto-Matrix STAR controller (a device), for tests and the console;
// not the vendor's firmware. This file: one unit on the port, its table (channel, point and
// object attributes, the STAR subunit/card map, files, queued message texts, terminal) and its
// answers to the PHP requests. StarControllers parses the frames and checks the CRC; this class
// decides the answer. Writes change the table; nothing here is a canned answer.
package stub.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class StarController
{
  ////////////////////////////////////////////////////////////////
  // Error answers ('?' + class + number + message)
  ////////////////////////////////////////////////////////////////

  static final String[] BAD_CRC = { "01", "01", "BadCrc" };
  static final String[] UNKNOWN_COMMAND = { "01", "02", "UnknownCommand" };
  static final String[] BAD_REQUEST = { "01", "03", "BadRequest" };
  static final String[] END_OF_FILE = { "04", "00", "EndOfFile" };
  static final String[] NO_SUCH_FILE = { "04", "01", "NoSuchFile" };
  static final String[] FILE_NOT_OPEN = { "04", "02", "FileNotOpen" };
  static final String[] NO_SUCH_CHANNEL = { "05", "01", "NoSuchChannel" };
  static final String[] NO_SUCH_POINT = { "05", "02", "NoSuchPoint" };
  static final String[] NO_SUCH_OBJECT = { "05", "03", "NoSuchObject" };
  static final String[] NO_SUCH_ATTRIBUTE = { "05", "04", "NoSuchAttribute" };
  static final String[] END_OF_ATTRIBUTES = { "05", "05", "EndOfAttributes" };
  static final String[] READ_ONLY = { "05", "06", "ReadOnly" };
  static final String[] WRITE_LOCKED = { "05", "07", "WriteLocked" };
  static final String[] BAD_SUBUNIT_NUMBER = { "05", "10", "BadSubunitNumber" };
  static final String[] SUBUNIT_NOT_IN_MAP = { "05", "11", "SubunitNotInMap" };
  static final String[] NO_CARD = { "05", "12", "NoCard" };
  static final String[] BAD_CHANNEL = { "05", "13", "BadChannel" };
  static final String[] NO_SUCH_TRANSACTION = { "05", "21", "NoSuchTransaction" };
  static final String[] TERMINAL_NOT_OPEN = { "05", "30", "TerminalNotOpen" };
  static final String[] BAD_TIME_DATE = { "05", "40", "BadTimeDate" };

  /** The fundamental point types of a STAR channel address, by ordinal. */
  static final String[] STAR_TYPES =
    { "SY", "BI", "BO", "SS", "AI", "AO", "AC", "BC", "MC", "PG", "TR", "TT", "TF", "TC", "TD" };

  static final int RECORD_SIZE = 128;

  /** The most wire bytes of terminal text in one answer. */
  static final int TERMINAL_CHUNK = 250;

  ////////////////////////////////////////////////////////////////
  // Table
  ////////////////////////////////////////////////////////////////

  /** One attribute: a two-letter name, its encoding and its raw 32-bit value. */
  static final class Attribute
  {
    Attribute(String name, int encoding, long raw)
    {
      this.name = name;
      this.encoding = encoding;
      this.raw = raw & 0xffffffffL;
    }

    final String name;
    final int encoding;
    long raw;
    boolean readOnly;
    String lockAttr;
    long lockRaw;
  }

  /** A channel, a point or an object: an ordered list of attributes; the first is the default one. */
  static final class Entry
  {
    Entry(String id)
    {
      this.id = id;
    }

    int indexOf(String attr)
    {
      for (int i = 0; i < attrs.size(); i++)
      {
        if (attrs.get(i).name.equalsIgnoreCase(attr))
        {
          return i;
        }
      }
      return -1;
    }

    final String id;
    final List<Attribute> attrs = new ArrayList<Attribute>();
  }

  /** A file on the controller; its key is "D:NAME.EXT" or the path, upper case. */
  static final class StarFile
  {
    StarFile(String key, byte[] content)
    {
      this.key = key;
      this.content = content;
    }

    /** The 128-byte records allocated to it: at least those its content fills. */
    int size()
    {
      return Math.max(records, (content.length + RECORD_SIZE - 1) / RECORD_SIZE);
    }

    final String key;
    byte[] content;
    int records;
  }

  static final class OpenFile
  {
    OpenFile(StarFile file)
    {
      this.file = file;
    }

    final StarFile file;
    boolean written;
  }

  /** The last time a time sync request gave. */
  public static final class TimeSync
  {
    TimeSync(int year, int month, int day, int hour, int minute, int second)
    {
      this.year = year;
      this.month = month;
      this.day = day;
      this.hour = hour;
      this.minute = minute;
      this.second = second;
      this.receivedMillis = System.currentTimeMillis();
    }

    public String toString()
    {
      return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    /** When the stand-in got it (System.currentTimeMillis). */
    public final long receivedMillis;
  }

  StarController(int address)
  {
    this.address = address;
    this.wire = PhpWire.unitChar(address);
  }

  ////////////////////////////////////////////////////////////////
  // Public API: state for the console and tests
  ////////////////////////////////////////////////////////////////

  /** The unit address, 0..31. */
  public int getAddress()
  {
    return address;
  }

  /** The unit address as it is on the wire: '0'..'9', 'A'..'V'. */
  public char getWireAddress()
  {
    return wire;
  }

  /** Whether this unit answers who-are-you. */
  public synchronized boolean answersWhoAreYou()
  {
    return whoAreYou;
  }

  /** An offline unit is silent: the host times out, as with a unit that is switched off. */
  public synchronized void setOnline(boolean online)
  {
    this.online = online;
  }

  public synchronized boolean isOnline()
  {
    return online;
  }

  /**
   * The 8-hex-digit STAR channel address the module builds for a star attribute:
   * subunit, subchannel nibble + type nibble, card, channel.
   * @param type a type name (AI, BO, SY, ...) or its ordinal as text
   */
  public static String starChannel(int subunit, String type, int card, int channel, int subchannel)
  {
    int t = starType(type);
    if (t < 0)
    {
      throw new IllegalArgumentException("unknown STAR type " + type);
    }
    return PhpWire.hex8(subunit) + PhpWire.hex8(((subchannel & 0xf) << 4) | t) + PhpWire.hex8(card) + PhpWire.hex8(channel);
  }

  public static String starChannel(int subunit, String type, int card, int channel)
  {
    return starChannel(subunit, type, card, channel, 0);
  }

  /**
   * An attribute's raw value, addressed by an aaphp ord as the module writes them:
   * "aaphp:|channel:00040000|attr:CV", "aaphp:|point:AHU1|attr:SP",
   * "aaphp:|point:|object:ZoneTemp:PV". A blank attr means the default (first) attribute.
   */
  public synchronized long getRaw(String aaphpOrd)
  {
    return attribute(aaphpOrd).raw;
  }

  public synchronized int getEncoding(String aaphpOrd)
  {
    return attribute(aaphpOrd).encoding;
  }

  /** Changes an attribute's raw value from the outside (a sensor changing, say). */
  public synchronized void setRaw(String aaphpOrd, long raw)
  {
    attribute(aaphpOrd).raw = raw & 0xffffffffL;
  }

  /** The attribute names of a channel/point/object in walk order ("aaphp:|channel:X" is enough). */
  public synchronized List<String> getAttributeNames(String aaphpOrd)
  {
    Entry e = entry(aaphpOrd);
    List<String> names = new ArrayList<String>();
    for (Attribute a : e.attrs)
    {
      names.add(a.name);
    }
    return names;
  }

  /** A file's bytes, by "D:NAME.EXT" or by path; null when there is no such file. */
  public synchronized byte[] getFile(String name)
  {
    StarFile f = files.get(name.trim().toUpperCase());
    return f == null ? null : f.content.clone();
  }

  public synchronized void setFile(String name, byte[] content)
  {
    String key = name.trim().toUpperCase();
    StarFile f = files.get(key);
    if (f == null)
    {
      files.put(key, new StarFile(key, content.clone()));
    }
    else
    {
      f.content = content.clone();
    }
  }

  public synchronized List<String> getFileNames()
  {
    return new ArrayList<String>(files.keySet());
  }

  /** The file numbers ('0'..'F') that are open now. */
  public synchronized String getOpenFileNumbers()
  {
    StringBuilder sb = new StringBuilder();
    for (Character c : new TreeSet<Character>(openFiles.keySet()))
    {
      sb.append(c.charValue());
    }
    return sb.toString();
  }

  /** The time the last time sync gave; null before the first. */
  public synchronized TimeSync getLastTimeSync()
  {
    return lastTimeSync;
  }

  /** Message texts not read yet, in order. */
  public synchronized List<String> getMessageQueue()
  {
    return new ArrayList<String>(messages);
  }

  /** Transaction messages read by the host and not acknowledged yet. */
  public synchronized List<String> getUnackedTransactions()
  {
    return new ArrayList<String>(unacked);
  }

  /** Queues one more message text (an alarm happening in the controller). */
  public synchronized void queueMessage(String text)
  {
    if (text.length() == 0)
    {
      throw new IllegalArgumentException("a message text cannot be empty");
    }
    messages.add(text);
  }

  /** Every key the terminal got (escapes decoded), across sessions. */
  public synchronized String getTerminalKeys()
  {
    return terminalKeys.toString();
  }

  public synchronized boolean isTerminalOpen()
  {
    return terminalOpen;
  }

  /** Terminal text waiting for the host's next exchange. */
  public synchronized String getTerminalPending()
  {
    return terminalOut.toString();
  }

  /** The default operator the change-default-operator request set; null if none. */
  public synchronized String getDefaultOperator()
  {
    return defaultOperator;
  }

  public String toString()
  {
    return "STAR unit " + address + " ('" + wire + "')";
  }

  /** The whole state, several lines: attributes with raw values, files, messages, time, terminal. */
  public synchronized String describe()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(this).append(online ? "" : " offline").append(whoAreYou ? " answers who-are-you" : "").append('\n');
    describe(sb, "channel", channels);
    describe(sb, "point", points);
    describe(sb, "object", objects);
    for (StarFile f : files.values())
    {
      sb.append("  file ").append(f.key).append(": ").append(f.content.length).append(" bytes\n");
    }
    sb.append("  open files: ").append(getOpenFileNumbers()).append('\n');
    sb.append("  messages queued: ").append(messages).append('\n');
    sb.append("  transactions not acknowledged: ").append(unacked).append('\n');
    sb.append("  last time sync: ").append(lastTimeSync).append('\n');
    sb.append("  terminal: ").append(terminalOpen ? "open" : "closed")
      .append(", keys received: ").append(PhpWire.printable(terminalKeys.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), 0, terminalKeys.length()))
      .append('\n');
    return sb.toString();
  }

  private static void describe(StringBuilder sb, String kind, Map<String, Entry> entries)
  {
    for (Entry e : entries.values())
    {
      sb.append("  ").append(kind).append(' ').append(e.id).append(':');
      for (Attribute a : e.attrs)
      {
        sb.append(' ').append(a.name).append('=').append("0x").append(Long.toHexString(a.raw).toUpperCase())
          .append("/e").append(a.encoding);
      }
      sb.append('\n');
    }
  }

  ////////////////////////////////////////////////////////////////
  // Building (the loader)
  ////////////////////////////////////////////////////////////////

  Entry channelEntry(String id)
  {
    return entryIn(channels, id);
  }

  Entry pointEntry(String id)
  {
    return entryIn(points, id);
  }

  Entry objectEntry(String id)
  {
    return entryIn(objects, id);
  }

  private static Entry entryIn(Map<String, Entry> map, String id)
  {
    String key = id.trim().toUpperCase();
    Entry e = map.get(key);
    if (e == null)
    {
      e = new Entry(key);
      map.put(key, e);
    }
    return e;
  }

  void setSubunitRange(int from, int to)
  {
    subunitFrom = from;
    subunitTo = to;
    star = true;
  }

  void addCard(int subunit, int card)
  {
    star = true;
    boolean[] cards = map.get(subunit);
    if (cards == null)
    {
      cards = new boolean[256];
      map.put(subunit, cards);
    }
    if (card >= 0)
    {
      cards[card & 0xff] = true;
    }
  }

  void setWhoAreYou(boolean b)
  {
    whoAreYou = b;
  }

  StarFile addFile(String key)
  {
    StarFile f = new StarFile(key.trim().toUpperCase(), new byte[0]);
    files.put(f.key, f);
    return f;
  }

  static int starType(String type)
  {
    for (int i = 0; i < STAR_TYPES.length; i++)
    {
      if (STAR_TYPES[i].equalsIgnoreCase(type))
      {
        return i;
      }
    }
    try
    {
      int t = Integer.parseInt(type);
      return t >= 0 && t <= 15 ? t : -1;
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  ////////////////////////////////////////////////////////////////
  // Answers
  ////////////////////////////////////////////////////////////////

  /**
   * The answer to one request addressed to this unit, whose CRC has been checked.
   * @param cmd the two-character command code
   * @param data the bytes between the command code and the CRC, one char per byte
   * @return the answer bytes (CR included), or null for no answer
   */
  synchronized byte[] answer(String cmd, String data)
  {
    if (!online)
    {
      return null;
    }
    String c = cmd.toUpperCase();
    if (c.equals("0F"))
    {
      return data.length() == 0 ? ack() : error(BAD_REQUEST);
    }
    if (c.equals("00") || c.equals("06") || c.equals("02") || c.equals("07"))
    {
      return readAttribute(c, data);
    }
    if (c.equals("01") || c.equals("03"))
    {
      return writeAttribute(c, data);
    }
    if (c.equals("05"))
    {
      return ackTransaction(data);
    }
    if (c.equals("08"))
    {
      return readFile(data);
    }
    if (c.equals("09"))
    {
      return writeFile(data);
    }
    if (c.equals("0B"))
    {
      return readMessage(data);
    }
    if (c.equals("0C"))
    {
      return timeSync(data);
    }
    if (c.equals("0E"))
    {
      return terminalExchange(data);
    }
    if (c.equals("10"))
    {
      return openFile(data);
    }
    if (c.equals("11"))
    {
      return closeFile(data);
    }
    if (c.equals("14"))
    {
      return changeDefaultOperator(data);
    }
    if (c.equals("16"))
    {
      return openTerminal(data);
    }
    if (c.equals("17"))
    {
      return closeTerminal(data);
    }
    return error(UNKNOWN_COMMAND);
  }

  /** The answer to a request with a bad CRC. */
  synchronized byte[] badCrc()
  {
    return online ? error(BAD_CRC) : null;
  }

  /** The answer to a frame too short to hold a command and a CRC. */
  synchronized byte[] badRequest()
  {
    return online ? error(BAD_REQUEST) : null;
  }

  private byte[] ack()
  {
    return PhpWire.answer(PhpWire.ANSWER_OK, String.valueOf(wire));
  }

  private static byte[] error(String[] e)
  {
    return PhpWire.error(e[0], e[1], e[2]);
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  /** Where a request points: an entry and an attribute name (blank: the default), or an error. */
  private static final class Target
  {
    Entry entry;
    String attr;
    String[] error;
  }

  /**
   * Decodes the address part of an attribute request.
   * Channel commands (00, 01, 06): channel text + 2-char attribute.
   * Point commands (02, 03, 07): 12-char point name + 2-char attribute, or 'object[:AT]'.
   */
  private Target target(boolean channel, String body)
  {
    Target t = new Target();
    if (channel)
    {
      if (body.length() < 3)
      {
        t.error = BAD_REQUEST;
        return t;
      }
      String id = body.substring(0, body.length() - 2).toUpperCase();
      t.attr = body.substring(body.length() - 2);
      t.entry = channels.get(id);
      if (t.entry == null)
      {
        t.error = missingChannel(id);
      }
      return t;
    }
    if (body.startsWith("'"))
    {
      if (body.length() < 3 || !body.endsWith("'"))
      {
        t.error = BAD_REQUEST;
        return t;
      }
      String inner = body.substring(1, body.length() - 1);
      int colon = inner.lastIndexOf(':');
      String name = colon < 0 ? inner : inner.substring(0, colon);
      t.attr = colon < 0 ? "  " : inner.substring(colon + 1);
      t.entry = objects.get(name.trim().toUpperCase());
      if (t.entry == null)
      {
        t.error = NO_SUCH_OBJECT;
      }
      return t;
    }
    if (body.length() != 14)
    {
      t.error = BAD_REQUEST;
      return t;
    }
    t.attr = body.substring(12);
    t.entry = points.get(body.substring(0, 12).trim().toUpperCase());
    if (t.entry == null)
    {
      t.error = NO_SUCH_POINT;
    }
    return t;
  }

  /** Why a channel is not there: on a STAR address, the map tells. */
  private String[] missingChannel(String id)
  {
    if (!star || id.length() != 8 || !PhpWire.isHex(id))
    {
      return NO_SUCH_CHANNEL;
    }
    int subunit = Integer.parseInt(id.substring(0, 2), 16);
    int card = Integer.parseInt(id.substring(4, 6), 16);
    if (subunit < subunitFrom || subunit > subunitTo)
    {
      return BAD_SUBUNIT_NUMBER;
    }
    boolean[] cards = map.get(subunit);
    if (cards == null)
    {
      return SUBUNIT_NOT_IN_MAP;
    }
    if (!cards[card])
    {
      return NO_CARD;
    }
    return BAD_CHANNEL;
  }

  private byte[] readAttribute(String cmd, String data)
  {
    boolean channel = cmd.equals("00") || cmd.equals("06");
    boolean next = cmd.equals("06") || cmd.equals("07");
    Target t = target(channel, data);
    if (t.error != null)
    {
      return error(t.error);
    }
    int index;
    if (t.attr.trim().length() == 0)
    {
      index = 0;
      if (t.entry.attrs.isEmpty())
      {
        return error(NO_SUCH_ATTRIBUTE);
      }
    }
    else
    {
      index = t.entry.indexOf(t.attr.trim());
      if (index < 0)
      {
        return error(NO_SUCH_ATTRIBUTE);
      }
    }
    if (next)
    {
      index++;
      if (index >= t.entry.attrs.size())
      {
        return error(END_OF_ATTRIBUTES);
      }
    }
    Attribute a = t.entry.attrs.get(index);
    String name = (a.name + "  ").substring(0, 2);
    return PhpWire.answer(PhpWire.ANSWER_OK, name + PhpWire.hex8(a.encoding) + PhpWire.hex32(a.raw));
  }

  private byte[] writeAttribute(String cmd, String data)
  {
    if (data.length() < 9)
    {
      return error(BAD_REQUEST);
    }
    long raw = PhpWire.parseHex32(data.substring(data.length() - 8));
    if (raw < 0)
    {
      return error(BAD_REQUEST);
    }
    Target t = target(cmd.equals("01"), data.substring(0, data.length() - 8));
    if (t.error != null)
    {
      return error(t.error);
    }
    Attribute a;
    if (t.attr.trim().length() == 0)
    {
      if (t.entry.attrs.isEmpty())
      {
        return error(NO_SUCH_ATTRIBUTE);
      }
      a = t.entry.attrs.get(0);
    }
    else
    {
      int index = t.entry.indexOf(t.attr.trim());
      if (index < 0)
      {
        return error(NO_SUCH_ATTRIBUTE);
      }
      a = t.entry.attrs.get(index);
    }
    if (a.readOnly)
    {
      return error(READ_ONLY);
    }
    if (a.lockAttr != null)
    {
      int lock = t.entry.indexOf(a.lockAttr);
      if (lock < 0 || t.entry.attrs.get(lock).raw != a.lockRaw)
      {
        return error(WRITE_LOCKED);
      }
    }
    a.raw = raw;
    return ack();
  }

  private Attribute attribute(String aaphpOrd)
  {
    Entry e = entry(aaphpOrd);
    String attr = ordAttr(aaphpOrd);
    if (attr.trim().length() == 0)
    {
      if (e.attrs.isEmpty())
      {
        throw new IllegalArgumentException("no attributes in " + aaphpOrd);
      }
      return e.attrs.get(0);
    }
    int i = e.indexOf(attr.trim());
    if (i < 0)
    {
      throw new IllegalArgumentException("no attribute " + attr + " in " + aaphpOrd + " on " + this);
    }
    return e.attrs.get(i);
  }

  /** The entry an aaphp ord names (channel:, point: or point:|object:). */
  private Entry entry(String aaphpOrd)
  {
    String channel = ordPart(aaphpOrd, "channel");
    String point = ordPart(aaphpOrd, "point");
    String object = ordPart(aaphpOrd, "object");
    Entry e = null;
    if (channel != null)
    {
      e = channels.get(channel.trim().toUpperCase());
    }
    else if (object != null)
    {
      int colon = object.lastIndexOf(':');
      e = objects.get((colon < 0 ? object : object.substring(0, colon)).trim().toUpperCase());
    }
    else if (point != null)
    {
      e = points.get(point.trim().toUpperCase());
    }
    if (e == null)
    {
      throw new IllegalArgumentException("nothing at " + aaphpOrd + " on " + this);
    }
    return e;
  }

  private static String ordAttr(String aaphpOrd)
  {
    String object = ordPart(aaphpOrd, "object");
    if (object != null)
    {
      int colon = object.lastIndexOf(':');
      return colon < 0 ? "" : object.substring(colon + 1);
    }
    String attr = ordPart(aaphpOrd, "attr");
    return attr == null ? "" : attr;
  }

  private static String ordPart(String aaphpOrd, String scheme)
  {
    for (String piece : aaphpOrd.split("\\|"))
    {
      int colon = piece.indexOf(':');
      if (colon > 0 && piece.substring(0, colon).trim().equals(scheme))
      {
        return piece.substring(colon + 1);
      }
    }
    return null;
  }

  ////////////////////////////////////////////////////////////////
  // Files
  ////////////////////////////////////////////////////////////////

  private static boolean isFileNumber(char c)
  {
    return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F');
  }

  /** Open: drive + 8-char name + 3-char ext, or 'path'; then the file number and a hex16 minimum size (records).
      Answers the records allocated to the file (hex16); reading a record past the content gives 04/00. */
  private byte[] openFile(String data)
  {
    String key;
    String rest;
    if (data.startsWith("'"))
    {
      int close = data.indexOf('\'', 1);
      if (close < 2)
      {
        return error(BAD_REQUEST);
      }
      key = data.substring(1, close).trim().toUpperCase();
      rest = data.substring(close + 1);
    }
    else
    {
      if (data.length() != 17)
      {
        return error(BAD_REQUEST);
      }
      String fname = data.substring(1, 9).trim();
      String ext = data.substring(9, 12).trim();
      key = (data.charAt(0) + ":" + fname + (ext.length() > 0 ? "." + ext : "")).toUpperCase();
      rest = data.substring(12);
    }
    if (rest.length() != 5 || !isFileNumber(Character.toUpperCase(rest.charAt(0))))
    {
      return error(BAD_REQUEST);
    }
    int minRecords = PhpWire.parseHex16(rest.substring(1));
    if (minRecords < 0)
    {
      return error(BAD_REQUEST);
    }
    StarFile f = files.get(key);
    if (f == null)
    {
      if (minRecords == 0)
      {
        return error(NO_SUCH_FILE);
      }
      f = addFile(key);
    }
    f.records = Math.max(f.records, minRecords);
    openFiles.put(Character.toUpperCase(rest.charAt(0)), new OpenFile(f));
    return PhpWire.answer(PhpWire.ANSWER_OK, wire + PhpWire.hex16(f.size()));
  }

  private OpenFile openFileOf(char fileNum)
  {
    return openFiles.get(Character.toUpperCase(fileNum));
  }

  /** Read: hex16 record number, file number. Past the end: 04/00. */
  private byte[] readFile(String data)
  {
    if (data.length() != 5)
    {
      return error(BAD_REQUEST);
    }
    int record = PhpWire.parseHex16(data.substring(0, 4));
    if (record < 0)
    {
      return error(BAD_REQUEST);
    }
    OpenFile of = openFileOf(data.charAt(4));
    if (of == null)
    {
      return error(FILE_NOT_OPEN);
    }
    byte[] content = of.file.content;
    int from = record * RECORD_SIZE;
    if (from >= content.length)
    {
      return error(END_OF_FILE);
    }
    int to = Math.min(content.length, from + RECORD_SIZE);
    StringBuilder hex = new StringBuilder();
    for (int i = from; i < to; i++)
    {
      hex.append(PhpWire.hex8(content[i]));
    }
    return PhpWire.answer(PhpWire.ANSWER_OK, hex.toString());
  }

  /** Write: hex16 record number, file number, up to 128 bytes as hex. The first write after an open replaces the content. */
  private byte[] writeFile(String data)
  {
    if (data.length() < 5 || (data.length() - 5) % 2 != 0 || data.length() - 5 > 2 * RECORD_SIZE)
    {
      return error(BAD_REQUEST);
    }
    int record = PhpWire.parseHex16(data.substring(0, 4));
    String hex = data.substring(5);
    if (record < 0 || (hex.length() > 0 && !PhpWire.isHex(hex)))
    {
      return error(BAD_REQUEST);
    }
    OpenFile of = openFileOf(data.charAt(4));
    if (of == null)
    {
      return error(FILE_NOT_OPEN);
    }
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++)
    {
      bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    byte[] content = of.written ? of.file.content : new byte[0];
    of.written = true;
    int from = record * RECORD_SIZE;
    int end = Math.max(content.length, from + bytes.length);
    byte[] grown = Arrays.copyOf(content, end);
    System.arraycopy(bytes, 0, grown, from, bytes.length);
    of.file.content = grown;
    return ack();
  }

  private byte[] closeFile(String data)
  {
    if (data.length() != 1)
    {
      return error(BAD_REQUEST);
    }
    if (openFiles.remove(Character.toUpperCase(data.charAt(0))) == null)
    {
      return error(FILE_NOT_OPEN);
    }
    return ack();
  }

  ////////////////////////////////////////////////////////////////
  // Messages
  ////////////////////////////////////////////////////////////////

  /**
   * The next queued message text; transactions wait for their acknowledgement.
   * No message: '*' + address, no CRC. (An error answer or an '=' answer without text makes the
   * module's AaPhpReadMessageTextResponse fail on charAt(0) of an empty text.)
   */
  private byte[] readMessage(String data)
  {
    if (data.length() != 0)
    {
      return error(BAD_REQUEST);
    }
    if (messages.isEmpty())
    {
      return PhpWire.nothing(wire);
    }
    String text = messages.removeFirst();
    if (Character.isDigit(text.charAt(0)))
    {
      unacked.add(text);
    }
    return PhpWire.answer(PhpWire.ANSWER_OK, wire + text);
  }

  /** Ack transaction: hex16 transaction number; drops that transaction (read or not yet read). */
  private byte[] ackTransaction(String data)
  {
    int id = PhpWire.parseHex16(data);
    if (id < 0)
    {
      return error(BAD_REQUEST);
    }
    if (dropTransaction(unacked, id) || dropTransaction(messages, id))
    {
      return ack();
    }
    return error(NO_SUCH_TRANSACTION);
  }

  private static boolean dropTransaction(List<String> list, int id)
  {
    for (int i = 0; i < list.size(); i++)
    {
      if (transactionId(list.get(i)) == id)
      {
        list.remove(i);
        return true;
      }
    }
    return false;
  }

  /** The number of a transaction message (its first five digits), or -1. */
  static int transactionId(String text)
  {
    if (text.length() < 5)
    {
      return -1;
    }
    for (int i = 0; i < 5; i++)
    {
      if (!Character.isDigit(text.charAt(i)))
      {
        return -1;
      }
    }
    return Integer.parseInt(text.substring(0, 5));
  }

  ////////////////////////////////////////////////////////////////
  // Time
  ////////////////////////////////////////////////////////////////

  /** Time sync: HHMMSS in decimal, then day, month and two-digit year each as two hex digits. */
  private byte[] timeSync(String data)
  {
    if (data.length() != 12)
    {
      return error(BAD_REQUEST);
    }
    try
    {
      int hour = Integer.parseInt(data.substring(0, 2));
      int minute = Integer.parseInt(data.substring(2, 4));
      int second = Integer.parseInt(data.substring(4, 6));
      int day = Integer.parseInt(data.substring(6, 8), 16);
      int month = Integer.parseInt(data.substring(8, 10), 16);
      int yy = Integer.parseInt(data.substring(10, 12), 16);
      if (hour > 23 || minute > 59 || second > 59 || day < 1 || day > 31 || month < 1 || month > 12 || yy > 99)
      {
        return error(BAD_TIME_DATE);
      }
      lastTimeSync = new TimeSync(yy < 80 ? 2000 + yy : 1900 + yy, month, day, hour, minute, second);
      return ack();
    }
    catch (NumberFormatException e)
    {
      return error(BAD_REQUEST);
    }
  }

  private byte[] changeDefaultOperator(String data)
  {
    if (data.length() != 18)
    {
      return error(BAD_REQUEST);
    }
    defaultOperator = data.substring(0, 12).trim();
    return ack();
  }

  ////////////////////////////////////////////////////////////////
  // Terminal
  ////////////////////////////////////////////////////////////////

  private byte[] openTerminal(String data)
  {
    if (data.length() != 0)
    {
      return error(BAD_REQUEST);
    }
    terminalOpen = true;
    terminalLine.setLength(0);
    terminalOut.setLength(0);
    terminalOut.append(banner).append(prompt);
    lastKeyWasCr = false;
    return ack();
  }

  /** Closing is always acknowledged, open or not. */
  private byte[] closeTerminal(String data)
  {
    if (data.length() != 0)
    {
      return error(BAD_REQUEST);
    }
    terminalOpen = false;
    terminalLine.setLength(0);
    terminalOut.setLength(0);
    return ack();
  }

  /** Exchange: keys in (escaped), the next piece of terminal text out (escaped, up to 250 bytes). */
  private byte[] terminalExchange(String data)
  {
    if (!terminalOpen)
    {
      return error(TERMINAL_NOT_OPEN);
    }
    String keys = PhpWire.unescapeTerminal(data);
    terminalKeys.append(keys);
    for (int i = 0; i < keys.length(); i++)
    {
      terminalKey(keys.charAt(i));
    }
    StringBuilder chunk = new StringBuilder();
    int used = 0;
    while (used < terminalOut.length())
    {
      String piece = PhpWire.escapeTerminal(String.valueOf(terminalOut.charAt(used)));
      if (chunk.length() + piece.length() > TERMINAL_CHUNK)
      {
        break;
      }
      chunk.append(piece);
      used++;
    }
    terminalOut.delete(0, used);
    return PhpWire.answer(PhpWire.ANSWER_OK, wire + chunk.toString());
  }

  private void terminalKey(char key)
  {
    if (key == '\n' && lastKeyWasCr)
    {
      lastKeyWasCr = false;
      return;
    }
    lastKeyWasCr = key == '\r';
    if (key == '\r' || key == '\n')
    {
      if (echo)
      {
        terminalOut.append("\r\n");
      }
      String line = terminalLine.toString().trim();
      terminalLine.setLength(0);
      if (line.length() > 0)
      {
        String text = menu.get(line.toUpperCase());
        terminalOut.append(text != null ? text : "Unknown command: " + line + "\r\n");
      }
      terminalOut.append(prompt);
    }
    else if (key == 8 || key == 127)
    {
      if (terminalLine.length() > 0)
      {
        terminalLine.setLength(terminalLine.length() - 1);
        if (echo)
        {
          terminalOut.append("\b \b");
        }
      }
    }
    else if (key >= 32)
    {
      terminalLine.append(key);
      if (echo)
      {
        terminalOut.append(key);
      }
    }
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  final int address;
  final char wire;
  boolean online = true;
  boolean whoAreYou;

  final Map<String, Entry> channels = new LinkedHashMap<String, Entry>();
  final Map<String, Entry> points = new LinkedHashMap<String, Entry>();
  final Map<String, Entry> objects = new LinkedHashMap<String, Entry>();

  boolean star;
  int subunitFrom = 0;
  int subunitTo = 31;
  final Map<Integer, boolean[]> map = new LinkedHashMap<Integer, boolean[]>();

  final Map<String, StarFile> files = new LinkedHashMap<String, StarFile>();
  final Map<Character, OpenFile> openFiles = new LinkedHashMap<Character, OpenFile>();

  final LinkedList<String> messages = new LinkedList<String>();
  final LinkedList<String> unacked = new LinkedList<String>();

  TimeSync lastTimeSync;
  String defaultOperator;

  boolean echo = true;
  String banner = "";
  String prompt = "> ";
  final Map<String, String> menu = new LinkedHashMap<String, String>();
  boolean terminalOpen;
  boolean lastKeyWasCr;
  final StringBuilder terminalLine = new StringBuilder();
  final StringBuilder terminalOut = new StringBuilder();
  final StringBuilder terminalKeys = new StringBuilder();
}
