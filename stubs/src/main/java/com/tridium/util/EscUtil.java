// Stand-in for the Niagara framework (com.tridium.util.EscUtil): written from what the aaphp module calls, not Tridium's code.
package com.tridium.util;

import javax.baja.naming.SlotPath;

/**
 * Escapers; slot escapes text the way slot names are escaped ("$xx").
 */
public final class EscUtil
{
  public static abstract class Escaper
  {
    public abstract String escape(String s);
    public abstract String unescape(String s);
  }

  public static final Escaper slot = new Escaper()
  {
    public String escape(String s) { return SlotPath.escape(s); }
    public String unescape(String s) { return SlotPath.unescape(s); }
  };

  private EscUtil() {}
}
