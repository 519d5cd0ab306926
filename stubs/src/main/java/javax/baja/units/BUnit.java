// Stand-in for the Niagara framework (javax.baja.units.BUnit): written from what the aaphp module calls, not Tridium's code.
package javax.baja.units;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A unit of measure from this stand-in's small unit database (name and symbol).
 */
public final class BUnit
  extends BSimple
{
  /**
   * Only these 26 units exist here, with a name and a symbol each; Niagara's unit database holds
   * many more, so getUnit and decodeFromString fail here on names the real framework knows.
   */
  private static final Map<String, BUnit> units = new LinkedHashMap<String, BUnit>();

  private static void def(String name, String symbol)
  {
    units.put(name, new BUnit(name, symbol));
  }

  static
  {
    def("null", "");
    def("percent", "%");
    def("percent_relative_humidity", "%RH");
    def("millisecond", "ms");
    def("second", "s");
    def("minute", "min");
    def("hour", "h");
    def("day", "d");
    def("celsius", "\u00B0C");
    def("fahrenheit", "\u00B0F");
    def("kelvin", "K");
    def("volt", "V");
    def("ampere", "A");
    def("watt", "W");
    def("kilowatt", "kW");
    def("kilowatt_hour", "kWh");
    def("hertz", "Hz");
    def("pascal", "Pa");
    def("kilopascal", "kPa");
    def("pounds_per_square_inch", "psi");
    def("inches_of_water", "inH2O");
    def("meter", "m");
    def("foot", "ft");
    def("cubic_feet_per_minute", "cfm");
    def("liters_per_second", "l/s");
    def("revolutions_per_minute", "rpm");
  }

  public static final BUnit NULL = units.get("null");
  public static final BUnit DEFAULT = NULL;

  /** The unit of a name; an unknown name is an error. */
  public static BUnit getUnit(String name)
  {
    BUnit u = units.get(name);
    if (u == null) throw new BajaRuntimeException("Unknown unit: " + name);
    return u;
  }

  /**
   * No dimension, scale or offset is kept, unlike Niagara's units, so no conversion between units
   * is possible here.
   */
  private BUnit(String name, String symbol)
  {
    this.name = name;
    this.symbol = symbol;
  }

  public String getSymbol() { return symbol; }
  public boolean isNull() { return name.equals("null"); }

  public String toString(Context cx) { return symbol; }
  public String encodeToString() { return name; }

  public BObject decodeFromString(String s)
    throws IOException
  {
    BUnit u = units.get(s.trim());
    if (u == null) throw new IOException("Unknown unit: " + s);
    return u;
  }

  public boolean equals(Object o)
  {
    return o instanceof BUnit && ((BUnit)o).name.equals(name);
  }

  public int hashCode()
  {
    return name.hashCode();
  }

  private final String name;
  private final String symbol;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnit.class);
}
