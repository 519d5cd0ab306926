/*
 * Extends the read-attribute reply with the ord of the next attribute, derived from the attribute
 * name the device returned.
 */
package com.tridium.aaphp.messages;

import com.tridium.aaphp.util.AaPhpOrdParser;

public class AaPhpReadNextAttributeResponse extends AaPhpReadAttributeResponse
{

  public String getNextAaPhpOrd()
  {
    // A blank result means there is no next ord and is reported as null.
    if(nextAaPhpOrd.trim().length() > 0)
    {
      return nextAaPhpOrd;
    }
    else
    {
      return null;
    }
  }

  String nextAaPhpOrd;

  public AaPhpReadNextAttributeResponse(AaPhpOrdParser aaphpOrdParser, AaPhpInputStream ais)
  {
    super(ais);
    if (!isError())
    {
      // Only a successful reply carries an attribute name, so nextAaPhpOrd is set only then and
      // stays null on error.
      this.nextAaPhpOrd = aaphpOrdParser.getNextAaPhpOrd(super.getAttributeName());
    }
  }

}
