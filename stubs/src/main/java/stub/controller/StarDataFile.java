// Stand-in for American Auto-Matrix STAR controllers (a device), for tests and the console;
// not the vendor's firmware. This file: the loader of the plain text data file that describes
// the controllers on a port.
//
// FORMAT (one statement a line; blank lines and lines starting with '#' are skipped;
// tokens are separated by blanks, a token with blanks goes in single quotes: 'Zone Temp';
// a word starting with '#' starts a comment up to the end of the line, except in the texts of
// message, terminal banner/prompt and menu, which run to the end of the line;
// numbers are decimal, or hex with 0x: 0x02D5)
//
//   unit <address 0..31> [whoareyou]
//       Starts a unit; the statements below belong to it until the next unit. The wire address
//       is '0'..'9','A'..'V'. "whoareyou" marks the unit that answers the wildcard who-are-you
//       (none marked: the lowest address answers).
//
//   Attributes: one attribute a line; the order of the lines is the order of the read-next walk,
//   the first attribute of a channel/point/object is its default one (the one a blank attribute
//   "  " reads). <attr> is two characters, <encoding> is the PHP encoding (0..255, as the
//   module's AaPhpAttributeConversion knows it: 10 boolean True/False, 101 signed tenths,
//   2 percent tenths, 64 occupancy enum, 24 BCD time, 49 BCD date, 48 IEEE float, 63 hex word ...),
//   <raw> is the raw 32-bit value as the controller stores it.
//   [flags]: "ro" (writes refused: ReadOnly), "lock=<attr>:<raw>" (writes refused with
//   WriteLocked unless that attribute of the same channel/point holds that raw value; this is
//   how a CV waits for its OI/AM override attribute).
//
//   star <subunit> <type> <card> <channel>[.<subchannel>] <attr> <encoding> <raw> [flags]
//       A STAR point attribute; <type> is SY BI BO SS AI AO AC BC MC PG TR TT TF TC TD or 0..15.
//       Its channel address on the wire is 8 hex digits: subunit, subchannel*16+type, card,
//       channel (as BAaPhpStarAttribute builds it). It puts its subunit and card in the map.
//   channel <channel> <attr> <encoding> <raw> [flags]
//       A channel attribute under any channel text (aaphp:|channel:<channel>|attr:<attr>).
//   point <name> <attr> <encoding> <raw> [flags]
//       A point attribute (aaphp:|point:<name>|attr:<attr>); names up to 12 characters.
//   object <name> <attr> <encoding> <raw> [flags]
//       An object attribute (aaphp:|point:|object:<name>:<attr>).
//
//   The STAR map, which the point discovery walks:
//   subunits <from>-<to>        subunit numbers the unit has (default 0-31); a STAR read
//                               outside them answers BadSubunitNumber
//   subunit <n> cards <c> ...   subunit n is in the map with these cards installed; a subunit
//                               in range and not in the map answers SubunitNotInMap, a card
//                               slot not installed (an empty slot) answers NoCard, an
//                               installed card without that point answers BadChannel
//
//   file <D:NAME.EXT> [<records>]  or  file '<path>' [<records>]
//       A file, by drive letter + name (8) + extension (3), or by path, with the number of 128-byte
//       records allocated to it (at least those its content fills); the lines after it that
//       start with '|' are its content: the rest of each such line plus a newline ("\n").
//       A file with no '|' lines is empty.
//
//   message <text>
//       A queued message text, read in order by read-message-text. As the module parses them:
//       transaction structured with time  "NNNNN/SSSSS CLS DOW DD MON YY HH:MM:SS text"
//       unstructured transaction          "NNNNN text"  (6th character not '/')
//       continuation                      "-----/----- CLS text"  (text from the 17th character)
//       unrestricted                      anything not starting with a digit or '-'
//       NNNNN is the decimal transaction number an acknowledgement names; a transaction stays
//       with the unit, after it is read, until it is acknowledged. With nothing queued the
//       unit answers '*' + its address (no CRC), which ends the module's read-all loop.
//
//   terminal echo on|off        whether typed keys are echoed (default on)
//   terminal banner <text>      sent when the terminal opens
//   terminal prompt <text>      sent after the banner and after each entered line (default "> ")
//   menu <key> <text>           a line typed and entered (CR or LF) equal to <key> (any case)
//                               answers <text>; other lines answer "Unknown command: <line>"
//   Texts take \n (CR LF), \r, \t, \e (ESC), \s (a blank, for leading/trailing ones), \\ .
package stub.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class StarDataFile
{
  StarDataFile(String sourceName)
  {
    this.source = sourceName;
  }

  List<StarController> read(Reader reader)
    throws IOException
  {
    BufferedReader in = new BufferedReader(reader);
    String line;
    while ((line = in.readLine()) != null)
    {
      lineNo++;
      String s = line.trim();
      if (s.length() == 0 || s.startsWith("#"))
      {
        continue;
      }
      if (s.startsWith("|"))
      {
        fileLine(line.substring(line.indexOf('|') + 1));
        continue;
      }
      file = null;
      statement(s);
    }
    finish();
    return units;
  }

  private void statement(String s)
  {
    List<String> t = tokens(s);
    String word = t.get(0).toLowerCase();
    if (word.equals("unit"))
    {
      need(t, 2, 3);
      int address = number(t.get(1));
      if (address < 0 || address > 31)
      {
        throw fail("unit address must be 0..31");
      }
      for (StarController u : units)
      {
        if (u.getAddress() == address)
        {
          throw fail("unit " + address + " twice");
        }
      }
      unit = new StarController(address);
      if (t.size() == 3)
      {
        if (!t.get(2).equalsIgnoreCase("whoareyou"))
        {
          throw fail("expected 'whoareyou', not " + t.get(2));
        }
        unit.setWhoAreYou(true);
      }
      units.add(unit);
      return;
    }
    if (unit == null)
    {
      throw fail("'" + word + "' before the first unit");
    }
    if (word.equals("subunits"))
    {
      need(t, 2, 2);
      String[] range = t.get(1).split("-");
      if (range.length != 2)
      {
        throw fail("expected <from>-<to>");
      }
      int from = number(range[0]);
      int to = number(range[1]);
      if (from < 0 || to > 255 || from > to)
      {
        throw fail("bad subunit range " + t.get(1));
      }
      unit.setSubunitRange(from, to);
    }
    else if (word.equals("subunit"))
    {
      if (t.size() < 2 || (t.size() > 2 && !t.get(2).equalsIgnoreCase("cards")))
      {
        throw fail("expected: subunit <n> cards <c> ...");
      }
      int subunit = byteNumber(t.get(1));
      unit.addCard(subunit, -1);
      for (int i = 3; i < t.size(); i++)
      {
        unit.addCard(subunit, byteNumber(t.get(i)));
      }
    }
    else if (word.equals("star"))
    {
      if (t.size() < 8)
      {
        throw fail("expected: star <subunit> <type> <card> <channel>[.<subchannel>] <attr> <encoding> <raw> [flags]");
      }
      int subunit = byteNumber(t.get(1));
      int type = StarController.starType(t.get(2));
      if (type < 0)
      {
        throw fail("unknown STAR type " + t.get(2));
      }
      int card = byteNumber(t.get(3));
      String[] ch = t.get(4).split("\\.");
      int channel = byteNumber(ch[0]);
      int subchannel = ch.length > 1 ? number(ch[1]) : 0;
      if (ch.length > 2 || subchannel < 0 || subchannel > 15)
      {
        throw fail("bad channel " + t.get(4));
      }
      unit.addCard(subunit, card);
      String id = StarController.starChannel(subunit, String.valueOf(type), card, channel, subchannel);
      attribute(unit.channelEntry(id), t, 5);
    }
    else if (word.equals("channel"))
    {
      attribute(unit.channelEntry(t.size() > 1 ? t.get(1) : ""), t, 2);
    }
    else if (word.equals("point"))
    {
      if (t.size() > 1 && t.get(1).length() > 12)
      {
        throw fail("a point name has at most 12 characters");
      }
      attribute(unit.pointEntry(t.size() > 1 ? t.get(1) : ""), t, 2);
    }
    else if (word.equals("object"))
    {
      attribute(unit.objectEntry(t.size() > 1 ? t.get(1) : ""), t, 2);
    }
    else if (word.equals("file"))
    {
      need(t, 2, 3);
      String name = t.get(1);
      if (unit.files.containsKey(name.toUpperCase()))
      {
        throw fail("file " + name + " twice");
      }
      file = unit.addFile(name);
      file.records = t.size() > 2 ? number(t.get(2)) : 0;
      fileText = new StringBuilder();
    }
    else if (word.equals("message"))
    {
      String text = rest(s, 1);
      if (text.length() == 0)
      {
        throw fail("empty message");
      }
      unit.messages.add(text);
    }
    else if (word.equals("terminal"))
    {
      if (t.size() < 2)
      {
        throw fail("expected: terminal echo|banner|prompt ...");
      }
      String what = t.get(1).toLowerCase();
      if (what.equals("echo"))
      {
        need(t, 3, 3);
        if (!t.get(2).equalsIgnoreCase("on") && !t.get(2).equalsIgnoreCase("off"))
        {
          throw fail("expected on or off");
        }
        unit.echo = t.get(2).equalsIgnoreCase("on");
      }
      else if (what.equals("banner"))
      {
        unit.banner = unescape(rest(s, 2));
      }
      else if (what.equals("prompt"))
      {
        unit.prompt = unescape(rest(s, 2));
      }
      else
      {
        throw fail("unknown terminal setting " + t.get(1));
      }
    }
    else if (word.equals("menu"))
    {
      if (t.size() < 2)
      {
        throw fail("expected: menu <key> <text>");
      }
      unit.menu.put(t.get(1).toUpperCase(), unescape(rest(s, 2)));
    }
    else
    {
      throw fail("unknown statement '" + t.get(0) + "'");
    }
  }

  /** <attr> <encoding> <raw> [flags] from token index i on. */
  private void attribute(StarController.Entry entry, List<String> t, int i)
  {
    if (entry.id.length() == 0)
    {
      throw fail("missing name");
    }
    if (t.size() < i + 3)
    {
      throw fail("expected <attr> <encoding> <raw> [flags]");
    }
    String name = t.get(i);
    if (name.length() != 2 || name.trim().length() == 0)
    {
      throw fail("an attribute name has two characters, not '" + name + "'");
    }
    if (entry.indexOf(name) >= 0)
    {
      throw fail("attribute " + name + " twice in " + entry.id);
    }
    int encoding = number(t.get(i + 1));
    if (encoding < 0 || encoding > 255)
    {
      throw fail("an encoding is 0..255");
    }
    long raw = rawNumber(t.get(i + 2));
    StarController.Attribute a = new StarController.Attribute(name.toUpperCase(), encoding, raw);
    for (int f = i + 3; f < t.size(); f++)
    {
      String flag = t.get(f);
      if (flag.equalsIgnoreCase("ro"))
      {
        a.readOnly = true;
      }
      else if (flag.toLowerCase().startsWith("lock="))
      {
        String[] lock = flag.substring(5).split(":");
        if (lock.length != 2 || lock[0].length() != 2)
        {
          throw fail("expected lock=<attr>:<raw>");
        }
        a.lockAttr = lock[0].toUpperCase();
        a.lockRaw = rawNumber(lock[1]);
      }
      else
      {
        throw fail("unknown flag " + flag);
      }
    }
    entry.attrs.add(a);
    locks.add(new Object[] { entry, a, Integer.valueOf(lineNo) });
  }

  private void fileLine(String content)
  {
    if (file == null)
    {
      throw fail("a '|' content line belongs after a file statement");
    }
    fileText.append(content).append('\n');
    file.content = fileText.toString().getBytes(StandardCharsets.UTF_8);
  }

  /** Checks that every lock names an attribute of its channel/point/object. */
  private void finish()
  {
    for (Object[] l : locks)
    {
      StarController.Entry e = (StarController.Entry)l[0];
      StarController.Attribute a = (StarController.Attribute)l[1];
      if (a.lockAttr != null && e.indexOf(a.lockAttr) < 0)
      {
        lineNo = ((Integer)l[2]).intValue();
        throw fail("lock attribute " + a.lockAttr + " is not in " + e.id);
      }
    }
    if (units.isEmpty())
    {
      lineNo = 0;
      throw fail("no unit");
    }
  }

  ////////////////////////////////////////////////////////////////
  // Lexing
  ////////////////////////////////////////////////////////////////

  private List<String> tokens(String s)
  {
    List<String> t = new ArrayList<String>();
    int i = 0;
    while (i < s.length())
    {
      char c = s.charAt(i);
      if (Character.isWhitespace(c))
      {
        i++;
      }
      else if (c == '\'')
      {
        int end = s.indexOf('\'', i + 1);
        if (end < 0)
        {
          throw fail("unclosed quote");
        }
        t.add(s.substring(i + 1, end));
        i = end + 1;
      }
      else if (c == '#')
      {
        break;
      }
      else
      {
        int end = i;
        while (end < s.length() && !Character.isWhitespace(s.charAt(end)))
        {
          end++;
        }
        t.add(s.substring(i, end));
        i = end;
      }
    }
    return t;
  }

  /** The text after the first n words, blanks after them skipped. */
  private static String rest(String s, int n)
  {
    int i = 0;
    for (int w = 0; w < n; w++)
    {
      while (i < s.length() && Character.isWhitespace(s.charAt(i)))
      {
        i++;
      }
      while (i < s.length() && !Character.isWhitespace(s.charAt(i)))
      {
        i++;
      }
    }
    while (i < s.length() && Character.isWhitespace(s.charAt(i)))
    {
      i++;
    }
    return s.substring(i);
  }

  private String unescape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c != '\\')
      {
        sb.append(c);
        continue;
      }
      if (++i == s.length())
      {
        throw fail("a text ends with a lone backslash");
      }
      switch (s.charAt(i))
      {
        case 'n':
          sb.append("\r\n");
          break;
        case 'r':
          sb.append('\r');
          break;
        case 't':
          sb.append('\t');
          break;
        case 'e':
          sb.append((char)27);
          break;
        case 's':
          sb.append(' ');
          break;
        case '\\':
          sb.append('\\');
          break;
        default:
          throw fail("unknown escape \\" + s.charAt(i));
      }
    }
    return sb.toString();
  }

  private int number(String s)
  {
    long v = rawNumber(s);
    if (v > Integer.MAX_VALUE)
    {
      throw fail("number too big: " + s);
    }
    return (int)v;
  }

  private int byteNumber(String s)
  {
    int v = number(s);
    if (v < 0 || v > 255)
    {
      throw fail("expected 0..255, not " + s);
    }
    return v;
  }

  /** Decimal (a minus allowed: two's complement) or 0x hex; kept to 32 bits. */
  private long rawNumber(String s)
  {
    try
    {
      long v;
      if (s.startsWith("0x") || s.startsWith("0X"))
      {
        v = Long.parseLong(s.substring(2), 16);
      }
      else
      {
        v = Long.parseLong(s);
      }
      if (v > 0xffffffffL || v < Integer.MIN_VALUE)
      {
        throw fail("not a 32-bit value: " + s);
      }
      return v & 0xffffffffL;
    }
    catch (NumberFormatException e)
    {
      throw fail("not a number: " + s);
    }
  }

  private void need(List<String> t, int min, int max)
  {
    if (t.size() < min || t.size() > max)
    {
      throw fail("wrong number of words for '" + t.get(0) + "'");
    }
  }

  private IllegalArgumentException fail(String message)
  {
    return new IllegalArgumentException(source + ":" + lineNo + ": " + message);
  }

  private final String source;
  private final List<StarController> units = new ArrayList<StarController>();
  private final List<Object[]> locks = new ArrayList<Object[]>();
  private StarController unit;
  private StarController.StarFile file;
  private StringBuilder fileText;
  private int lineNo;
}
