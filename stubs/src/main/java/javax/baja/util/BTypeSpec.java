// Stand-in for the Niagara framework (javax.baja.util.BTypeSpec): written from what the aaphp module calls, not Tridium's code.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A type named by "module:Name", resolved when asked.
 */
public final class BTypeSpec
  extends BSimple
{
  public static final BTypeSpec NULL = new BTypeSpec("", "");
  public static final BTypeSpec DEFAULT = NULL;

  public static BTypeSpec make(String moduleName, String typeName)
  {
    return new BTypeSpec(moduleName, typeName);
  }

  public static BTypeSpec make(String spec)
  {
    if (spec == null || spec.trim().length() == 0 || spec.equals("null")) return NULL;
    int colon = spec.indexOf(':');
    if (colon <= 0) throw new IllegalArgumentException("Not a type spec: " + spec);
    return new BTypeSpec(spec.substring(0, colon).trim(), spec.substring(colon + 1).trim());
  }

  private BTypeSpec(String module, String name)
  {
    this.module = module;
    this.name = name;
  }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public boolean isNull() { return module.length() == 0; }

  /** The Type (Sys.getType). */
  public Type getResolvedType()
  {
    return Sys.getType(toString());
  }

  public String toString(Context cx)
  {
    return isNull() ? "null" : module + ":" + name;
  }

  public String encodeToString()
  {
    return toString(null);
  }

  public BObject decodeFromString(String s)
  {
    return make(s);
  }

  public boolean equals(Object o)
  {
    return o instanceof BTypeSpec && ((BTypeSpec)o).module.equals(module) && ((BTypeSpec)o).name.equals(name);
  }

  public int hashCode()
  {
    return module.hashCode() * 31 + name.hashCode();
  }

  private final String module;
  private final String name;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);
}
