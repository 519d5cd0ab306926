/*
 * Parses a read-attribute reply. After the base class reads the header, a reply without an error
 * supplies the attribute name, the encoding type and a raw 32-bit value. AaPhpAttributeConversion
 * then turns these into boolean, numeric, string or enum values on demand.
 */
package com.tridium.aaphp.messages;

import com.tridium.aaphp.util.AaPhpAttributeConversion;

import javax.baja.sys.Context;

public class AaPhpReadAttributeResponse extends AaPhpResponse
{

  final AaPhpAttributeConversion attrConv;

  public boolean getBooleanValue(Context cx)
  {
    return attrConv.getBoolVal(cx);
  }

  public double getFloatValue(Context cx)
  {
    return attrConv.getNumericVal(cx);
  }

  public String getStringValue(Context cx)
  {
    return attrConv.getStringVal(cx);
  }

  public int getIntValue(Context cx)
  {
    return attrConv.getEnumOrdinal(cx);
  }

  public String getAttributeName()
  {
    return attributeName;
  }

  public int getEncodingValue()
  {
    return encodingValue;
  }

  public long getRawDataHex()
  {
    return rawDataHex;
  }

  public AaPhpAttributeConversion getAttrConv()
  {
    return attrConv;
  }

  final int encodingValue;
  final long rawDataHex;
  final String attributeName;

  AaPhpReadAttributeResponse(AaPhpInputStream ais)
  {
    super(ais);

    // On an error reply nothing more is read. attrConv stays null, so the value getters must not
    // be called, and rawDataHex holds Long.MAX_VALUE.
    if(isError())
    {
      attributeName = null;
      encodingValue = 0;
      rawDataHex = Long.MAX_VALUE;
      attrConv = null;
    }
    else
    {
      // The three reads consume the stream in sequence and must stay in this order.
      attributeName = ais.readAttributeName();
      encodingValue = ais.readEncodingType();
      rawDataHex = ais.readRawDataHex32();

      attrConv = new AaPhpAttributeConversion(rawDataHex, encodingValue);
    }
  }

}
