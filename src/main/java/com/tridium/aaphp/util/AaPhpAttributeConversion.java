/*
 * Decodes a raw controller attribute word using an AaPhp type code, and converts values both ways
 * between that raw form and numbers, booleans and display strings. The constructor splits the type
 * byte into eight bit flags and then runs convert(), a small decision tree. Bit 7 marks the data
 * unreliable. Types with bit 6 clear take their facets and conversion settings from the
 * getDefaultFacets table at once, and types with bits 6 and 5 set take a decimal scale and a
 * signedness from the type bits. The mutable fields scale, offset, mask, unsigned and the format
 * flags then steer every getter and every getRawValueFor overload.
 */
package com.tridium.aaphp.util;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BMonth;
import javax.baja.sys.BTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.units.BUnit;

public class AaPhpAttributeConversion
{
  public int getAaPhpType()
  {
    return aaphpType;
  }

  /**
   * Reverses getNumericVal. IEEE types return the float's raw bits, and all other types undo the
   * offset and scale and then round: with scale 0.1 and offset 0, d = 21.46 gives round(214.6) =
   * 215. A negative input on a signed type comes back as a negative long, not as a 16-bit pattern.
   */
  public long getRawValueFor(double d)
  {
    if(ieeeFloatingPoint)
      return Float.floatToRawIntBits((float)d);
    return Math.round((d - offset) / scale);
  }

  public long getRawValueFor(boolean value)
  {
    // Passes through the int and double overloads, so scale applies: with scale 1, true encodes as
    // 1, and with scale 0.1 it would encode as 10.
    return getRawValueFor(value ? 1 : 0);
  }

  public long getRawValueFor(int i)
  {
    return getRawValueFor((double)i);
  }

  public long getRawValueFor(String s, Context context)
  {
    // Bitmapped types take binary digits ahead of any facets, e.g. "101" gives 5.
    if(bitmapped)
      return Long.parseLong(s, 2);
    BFacets effectiveFacets = null;
    // Facets passed as the context override the type's defaults; any other context, including
    // null, falls back to getDefaultFacets.
    if(context instanceof BFacets)
      effectiveFacets = (BFacets)context;
    else
      effectiveFacets = getDefaultFacets();
    BEnumRange range = (BEnumRange)effectiveFacets.get("range");
    // Enum types encode the tag as its ordinal.
    if(range != null)
      return range.get(s).getOrdinal();
    BInteger radixFacet = (BInteger)effectiveFacets.get("radix");
    // Radix types parse in that base, e.g. radix 16 and "00ff" give 255.
    if(radixFacet != null)
      return Long.parseLong(s, radixFacet.getInt());
    // Compares case-insensitively with trueText, which defaults to "true"; any other text encodes
    // as 0.
    if(effectiveFacets.get("trueText") != null)
      return getRawValueFor(s.toLowerCase().equals(effectiveFacets.gets("trueText", "true").toLowerCase()) ? 1 : 0);
    // BCD time and date types cannot be written, so both throw instead of falling through to
    // number parsing.
    if(timeInBcd)
      throw new BajaRuntimeException("Unsupported operation: setting time attribute in AaPhp controller.");
    if(dateInBcd)
      throw new BajaRuntimeException("Unsupported operation: setting date attribute in AaPhp controller.");
    else
      return getRawValueFor(Double.parseDouble(s));
  }

  public int getEnumOrdinal(Context context)
  {
    // Rounds the scaled value, so 2.6 gives ordinal 3.
    return (int)Math.round(getNumericVal(context));
  }

  public double getNumericVal(Context context)
  {
    // IEEE types read the masked low 32 bits as float bits, with no scale or offset.
    if(ieeeFloatingPoint)
      return Float.intBitsToFloat((int)(rawData & mask));
    // All other types use only the low 16 bits after the mask; case 33's mask of 127 keeps just
    // the low seven.
    long l = (rawData & mask) & 0xffffL;
    // The sign test looks at bit 15 of rawData and only for signed types.
    if(!unsigned && (rawData & 0x8000L) == 0x8000L)
    {
      // sign-extend the 16-bit two's complement value
      long negative = -1L * (~(l | 0xffffffffffff0000L) + 1L);
      // Type 2 always reads in tenths, e.g. raw 500 gives 50.0.
      if(aaphpType == 2)
        scale = 0.1D;
      return (double)negative * scale + offset;
    }
    if(aaphpType == 2)
      scale = 0.1D;
    // Unsigned example: l = 0xFFF6 with scale 1 gives 65526.0.
    return (double)(l & 0xffffL) * scale + offset;
  }

  public boolean getBoolVal(Context context)
  {
    boolean result = false;
    // Any nonzero scaled value counts as true, including 0.1.
    if(getNumericVal(context) != 0.0D)
      result = true;
    return result;
  }

  /**
   * Tries formats in a fixed order: bitmap, enum range, radix, boolean, BCD time, BCD date, then
   * plain number, and uses the first that applies. Type 26 sets bitmapped and also carries a radix
   * facet, so it always shows in the bitmap form.
   */
  public String getStringVal(Context context)
  {
    if(bitmapped)
      return AaPhpTextUtil.truncate(SIXTEEN_ZEROS + Long.toString(rawData, 2), 16);
    BFacets effectiveFacets = null;
    if(context instanceof BFacets)
      effectiveFacets = (BFacets)context;
    else
      effectiveFacets = getDefaultFacets();
    BEnumRange range = (BEnumRange)effectiveFacets.get("range");
    if(range != null)
      return range.getTag((int)rawData);
    BInteger radixFacet = (BInteger)effectiveFacets.get("radix");
    if(radixFacet != null)
    {
      int radix = radixFacet.getInt();
      String s = Long.toString(rawData, radix);
      // Binary is padded to 32 digits and hex to 4, e.g. 255 in radix 16 gives "00ff".
      if(radix == 2)
        s = AaPhpTextUtil.padLeft(s, 32, '0');
      else
      if(radix == 16)
        s = AaPhpTextUtil.padLeft(s, 4, '0');
      return s;
    }
    if(effectiveFacets.get("trueText") != null)
    {
      boolean boolValue = false;
      if(rawData != 0L)
        boolValue = true;
      return BBoolean.toString(boolValue, effectiveFacets);
    }
    if(timeInBcd)
    {
      // BCD time keeps minutes in the high byte and hours in the low byte: raw 0x3014 gives minute
      // 0x30 and hour 0x14, which reads as 14:30.
      int bcdMinute = (int)((rawData & 0xff00L) >> 8);
      int bcdHour = (int)(rawData & 255L);
      // Printing a BCD byte in hex and parsing that text as decimal recovers its value: 0x59 gives
      // "59" and then 59.
      int minute = Integer.parseInt(Integer.toString(bcdMinute, 16));
      int hour = Integer.parseInt(Integer.toString(bcdHour, 16));
      // A BTime.make failure, such as an hour byte of 0x25 giving 25, comes back as text instead
      // of an exception.
      try
      {
        BTime btime = BTime.make(hour, minute, 0);
        return btime.toString(effectiveFacets);
      }
      catch(Exception ie)
      {
        return "Time Error: " + ie;
      }
    }
    if(dateInBcd)
    {
      // BCD date layout: raw 0x19880615 gives year 0x1988, month 0x06 and day 0x15, i.e. 1988, 6
      // and 15.
      int bcdYear = (int)((rawData & ~0xffffL) >> 16);
      int bcdMonth = (int)((rawData & 0xff00L) >> 8);
      int bcdDay = (int)(rawData & 255L);
      int year = Integer.parseInt(Integer.toString(bcdYear, 16));
      int month = Integer.parseInt(Integer.toString(bcdMonth, 16));
      int day = Integer.parseInt(Integer.toString(bcdDay, 16));
      // BMonth ordinals start at zero, so the 1-based BCD month is shifted down.
      BMonth bmonth = BMonth.make(month-1);
      BAbsTime babstime = BAbsTime.make(year, bmonth, day);
      return babstime.toString(effectiveFacets);
    } else
    {
      // Plain numbers are formatted with the precision and units found in the effective facets.
      double value = getNumericVal(effectiveFacets);
      return BDouble.toString(value, effectiveFacets);
    }
  }

  void convert()
  {
    // Bit 7 is tested on its own, so an unreliable value is still decoded by the branches below.
    if(bit7)
      unreliableData();
    if(bit6)
      structuredData();
    else
      enumeratedData();
  }

  void unreliableData()
  {
    unreliable = true;
  }

  void structuredData()
  {
    if(bit5)
      numericSpecialOrBitmapData();
    else
      indexedData();
  }

  void enumeratedData()
  {
    // Called for its side effects. Building the table entry also sets scale, unsigned, mask and
    // the format flags that the getters rely on, so for types 0-63 these are fixed at
    // construction.
    getDefaultFacets();
    enumerated = true;
  }

  void numericSpecialOrBitmapData()
  {
    // The subtype is bits 2-4 of the type byte, e.g. 0x65 gives (0x04 >> 2) = 1.
    int numericSubtype = (aaphpType & 0x1c) >> 2;
    if(numericSubtype < 0 || numericSubtype > 7)
      throw new IllegalStateException("Error in program. The variable 'aNumber' should be in the range 0-7 not " + numericSubtype);
    // Subtype 7 means a bitmap and 6 a special type; values 0-5 give a number of decimal places.
    if(numericSubtype == 7)
      bitmapData();
    else
    if(numericSubtype == 6)
      specialData();
    else
      numericData(numericSubtype);
  }

  void bitmapData()
  {
    bitmapped = true;
  }

  /**
   * Indexed types keep the resetFields defaults: scale 1, signed and the full mask.
   */
  void indexedData()
  {
  }

  void specialData()
  {
  }

  /**
   * The table covers n from 0 to 9; numericData only passes 0-5, and a larger n would throw
   * ArrayIndexOutOfBoundsException.
   */
  double tenToTheMinus(int n)
  {
    return TEN_TO_THE_MINUS[n];
  }

  void numericData(int decimals)
  {
    // For example, 0x64 (100) has subtype 1 and bit 0 clear, giving scale 0.1 and unsigned. This
    // matches case 100 of getDefaultFacets.
    scale = tenToTheMinus(decimals);
    unsigned = !bit0;
  }

  /**
   * Builds the type's facets once and caches them in facets. As it builds them it also sets scale,
   * unsigned, mask and the bitmapped, timeInBcd, dateInBcd and ieeeFloatingPoint flags, so the
   * first call fixes how getNumericVal and getStringVal decode.
   */
  public BFacets getDefaultFacets()
  {
    // Later calls return the cache without setting any flag again.
    if(facets != null)
      return facets;
    facets = BFacets.DEFAULT;
    // Masking with 127 drops the unreliable bit, so type 0x85 builds the same facets as type 5.
    switch(aaphpType & 127)
    {
      case 0:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, -32768D, 32767D));
        break;
      }

      case 1:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, -3276.8D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 2:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("percent"), 0, 0.0D, 100D));
        unsigned = true;
        scale = 0.1D;
        break;
      }

      case 3:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("second"), 0, 0.0D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 4:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("second"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 5:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("minute"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 6:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("hour"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 7:
      {
        // The enum ordinals 0-6 run Monday to Sunday, and the numeric range 0-6 covers the same
        // values.
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 6D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] {  0, 1, 2, 3, 4, 5, 6 }, 
           new String[] { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" })));
        break;
      }

      case 8:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 365D));
        facets = BFacets.make(facets, BFacets.make("description", "word Day of Year (0=Jan 1)"));
        unsigned = true;
        break;
      }

      case 9:
      {
        facets = BFacets.make(facets, BFacets.makeInt(null, 0, 255, 2));
        facets = BFacets.make(facets, BFacets.make("description", "byte Channel bitmap, 8-bit"));
        unsigned = true;
        break;
      }

      case 10:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("True", "False"));
        break;
      }

      case 11:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Auto", "Manual"));
        break;
      }

      case 12:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Enabled", "Disabled"));
        break;
      }

      case 13:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Normally_Closed", "Normally_Open"));
        break;
      }

      case 14:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Calibrate", "Run"));
        break;
      }

      case 15:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("percent"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 16:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Bipolar", "Unipolar"));
        break;
      }

      case 17:
      {
        facets = BFacets.make(facets, BFacets.make("description", "byte Days of week bitmap (1=Mon,2=Tue..128=Holiday"));
        // The ordinals here are single bit values (1, 2, 4 up to 128), not positions, so
        // getStringVal can only find a tag when exactly one bit is set.
        facets = BFacets.make(facets, BFacets.makeEnum(
          BEnumRange.make(
          new int[] { 1, 2, 4, 8, 16, 32, 64, 128 }, 
          new String[] { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun", "Holiday" })));
        break;
      }

      case 18:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("percent"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 19:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3 }, 
          new String[] { "Supervise", "Close_to_Open", "Open_to_Close", "Change_Of_State" })));
        break;
      }

      case 20:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 65535D));
        facets = BFacets.make(facets, BFacets.make("description", "Number of Changes"));
        unsigned = true;
        break;
      }

      case 21:
      {
        facets = BFacets.make(facets, BFacets.make("description", "System Type"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4 }, 
           new String[] { "RCUa", "RCUm_or_2m", "RCUg", "RCUd_or_2d", "STAR" })));
        break;
      }

      case 22:
      {
        facets = BFacets.make(facets, BFacets.make("description", "Module Type"));
        // The ordinals jump from 22 to 129, so raw values 23-128 have no tag here.
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 
                       12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 
                       22, 129, 130, 131, 132, 133 }, 
           new String[] { "None", "DIDO_B1", "BMON_B2", "AMON_A1_or_MONWB_A1", "MDDC_A2", "BCTL_B3", 
                          "ADDC_A3", "FSEC_A1", "FSEC_A2", "FSEC_B3", "DDC16_B3", "MCDR_A2",
                          "ICDR_A2_or_ICDRWB_A2", "PDDC_A4", "ALY_A2", "DLDC_B1", "CHPS_B3", "TSPU_B3", 
                          "STAT_A2", "BOKU_B3", "ALC8_A3", "DASS_B1", "UMON_A", "BCMF_C1", 
                          "JCUC_C2", "APUP_C1", "TVAV_C1", "GPUP_C1" })));
        break;
      }

      case 23:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Reverse", "Normal"));
        break;
      }

      case 24:
      {
        facets = BFacets.make(facets, BFacets.make("description", "Time in BCD lsb=HH, msb=MM 00:00 23:59"));
        // This flag sends getStringVal to its BCD time branch and makes getRawValueFor(String)
        // throw.
        timeInBcd = true;
        break;
      }

      case 25:
      {
        facets = BFacets.make(facets, BFacets.make("description", "reserved"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4, 5, 6 }, 
           new String[] { "DisableLimit", "EnableLimit", "DisableLoop", "EnableLoop", "Disable_Loop_And_Set_Desired_Position", "Turn_On_Outputs", "Turn_Off_Outputs" })));
        break;
      }

      case 26:
      {
        facets = BFacets.make(facets, BFacets.make("description", "Channel_bitmap, 16-bit 0 65535"));
        facets = BFacets.make(facets, BFacets.makeInt(null, 0, 0xffff, 2));
        // This flag makes bitmap formatting win over the radix-2 facet set on the line above.
        bitmapped = true;
        break;
      }

      case 27:
      {
        facets = BFacets.make(facets, BFacets.make("description", "Channel_Type"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 
                       12, 13, 14, 15 }, 
           new String[] { "NoScaling", "mA_0_20_mA", "mA_4_20_mA", "LookupTable3", "LookupTable4","LookupTable5", 
                          "LookupTable6", "LookupTable7", "LookupTable8", "LookupTable9", "LookupTable10", "LookupTable11",
                          "LookupTable12", "LookupTable13", "LookupTable14", "LookupTable15" })));
        break;
      }

      case 28:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, -3276.8D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 29:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3 }, 
          new String[] { "Normal_Off", "Normal_On", "Fail_Off", "Fail_On" })));
        break;
      }

      case 30:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Totalize_Input", "Totalize_Output"));
        break;
      }

      case 31:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3 }, 
          new String[] { "Text_From_Eng_Unit_For_Point", "Text_From_Next_Seq_Eng_Unit",
                         "Text_From_2nd_Eng_Unit_Past_The_One_Specified", "Text_From_3r_dEng_Unit_Past_The_One_Specified" })));
        break;
      }

      case 32:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3 }, 
          new String[] { "Unused", "Security", "Fire", "Loop" })));
        break;
      }

      case 33:
      {
        facets = BFacets.make(facets, BFacets.make("description", "(Seconds, Minutes)(msb=0, 0..127 Seconds)(msb=1, 0..127 Minutes)"));
        // The unit follows bit 15 of the raw word (minutes when set, seconds when clear), while
        // the mask keeps only the low seven bits as the value.
        if((rawData & 0x8000L) > 0L)
          facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("minute"), 0, 0.0D, 127D));
        else
          facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("second"), 0, 0.0D, 127D));
        mask = 127L;
        unsigned = true;
        break;
      }

      case 34:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 5D));
        facets = BFacets.make(facets, BFacets.make("description", "Program Status"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4, 5 }, 
           new String[] { "Inactive", "Run", "Wait", "Pause", "Abort", "Resume" })));
        break;
      }

      case 35:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 2D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2 }, 
           new String[] { "Secure", "Access", "Timed Access" })));
        break;
      }

      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      {
        facets = BFacets.make(facets, BFacets.make("description", "reserved"));
        break;
        
      }

      case 48:
      {
        facets = BFacets.make(facets, BFacets.make("description", "IEEE 784 32 bit Floating Point"));
        // With mask still -1, getNumericVal reads the low 32 bits of rawData as a float.
        ieeeFloatingPoint = true;
        break;
      }

      case 49:
      {
        facets = BFacets.make(facets, BFacets.make("description", "(BCD Date)(MSW is year, i.e. 1988h),[LSW is month(MSB), day(LSB)]"));
        // The year sits in bits 16 and up, above the month and day bytes; see the date branch of
        // getStringVal.
        dateInBcd = true;
        break;
      }

      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      {
        facets = BFacets.make(facets, BFacets.make("description", "reserved"));
        break;
      }

      case 61:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 7D));
        facets = BFacets.make(facets, BFacets.make("description", "Program Status"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, 
           new String[] { "unloaded", "run", "stop", "error", "restart", "abort", "loading", "shutdown" })));
        break;
      }

      case 62:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 65535D));
        facets = BFacets.make(facets, BFacets.make("description", "Record number, msb=drive 0 or 1 0 65535"));
        unsigned = true;
        break;
      }

      case 63:
      {
        facets = BFacets.make(facets, BFacets.makeInt(null, 0, 0xffff, 16));
        facets = BFacets.make(facets, BFacets.make("description", "Hexadecimal Word 0000-FFFFh"));
        unsigned = true;
        break;
      }

      case 64:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 2D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2 }, 
          new String[] { "Unoccupied", "Warm-up", "Occupied" })));
        break;
      }

      case 65:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 5D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3, 4 }, 
          new String[] { "CER_Cooling_With_Electric_Reheat", "CHWR_Cooling_With_Hot_Water_Reheat",
                         "CFPER_Cooling_With_Fan_Electric_Heat", "CFPHWR_Cooling_With_Fan_Hot_Water_Reheat",
                         "CIHWR_Cooling_Induction_With_Hot_Water_Reheat" })));
        break;
      }

      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81:
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 15D));
        // The number is the type minus 64, e.g. type 70 is described as "indexed Type 6".
        facets = BFacets.make(facets, BFacets.make("description", "indexed Type " + ((aaphpType & 127) - 64)));
        break;
      }

      case 97:
      {
        // Cases 96-119 repeat the scale and signedness that numericData already set from bits 2-4
        // and bit 0, e.g. 105 = 0x69 gives two decimals, signed.
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, -32768D, 32767D));
        break;
      }

      case 96:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 99:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, -32768D, 32767D));
        break;
      }

      case 98:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 100:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, 0.0D, 6553.5D));
        unsigned = true;
        scale = 0.1D;
        break;
      }

      case 101:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, -3276.8D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 102:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, 0.0D, 6553.5D));
        unsigned = true;
        scale = 0.1D;
        break;
      }

      case 103:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, -3276.8D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 104:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 2, 0.0D, 655.35D));
        unsigned = true;
        scale = 0.01D;
        break;
      }

      case 105:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 2, -327.68D, 327.67D));
        scale = 0.01D;
        break;
      }

      case 106:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 2, 0.0D, 655.35D));
        unsigned = true;
        scale = 0.01D;
        break;
      }

      case 107:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 2, -327.68D, 327.67D));
        scale = 0.01D;
        break;
      }

      case 108:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 3, 0.0D, 65.535D));
        unsigned = true;
        scale = 0.001D;
        break;
      }

      case 109:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 3, -32.768D, 32.767D));
        scale = 0.001D;
        break;
      }

      case 110:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 3, 0.0D, 65.535D));
        unsigned = true;
        scale = 0.001D;
        break;
      }

      case 111:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 3, -32.768D, 32.767D));
        scale = 0.001D;
        break;
      }

      case 112:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 4, 0.0D, 6.5535D));
        unsigned = true;
        scale = 0.0001D;
        break;
      }

      case 113:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 4, -3.2768D, 3.2767D));
        scale = 0.0001D;
        break;
      }

      case 114:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 4, 0.0D, 6.5535D));
        unsigned = true;
        scale = 0.0001D;
        break;
      }

      case 115:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 4, -3.2768D, 3.2767D));
        scale = 0.0001D;
        break;
      }

      case 116:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 5, 0.0D, 0.65535D));
        unsigned = true;
        scale = 1e-05D;
        break;
      }

      case 117:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 5, -0.32768D, 0.32767D));
        scale = 1e-05D;
        break;
      }

      case 118:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 5, 0.0D, 0.65535D));
        unsigned = true;
        scale = 1e-05D;
        break;
      }

      case 119:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 5, -0.32768D, 0.32767D));
        scale = 1e-05D;
        break;
      }

      case 120:
      {
        // Values 0-253 show as "v0" to "v253"; 254 and 255 carry names.
        facets = BFacets.make(facets, BFacets.makeEnum(RANGE_WITH_SERIES_FAN));
        break;
      }

      case 121:
      {
        facets = BFacets.make(facets, BFacets.makeEnum(RANGE_WITHOUT_SERIES_FAN));
        break;
      }

      case 122:
      case 123:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, BFacets.make("description", "Special Types"));
        break;
      }

      case 124:
      case 125:
      case 126:
      case 127:
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, BFacets.make("description", "Bitmap Types"));
        break;
      }
    }
    return facets;
  }

  private final void resetFields()
  {
    bitmapped = false;
    enumerated = false;
    unreliable = false;
    unsigned = false;
    timeInBcd = false;
    dateInBcd = false;
    ieeeFloatingPoint = false;
    scale = 1.0D;
    offset = 0.0D;
    mask = -1L;
    facets = null;
  }

  public AaPhpAttributeConversion(long rawData, int aaphpType)
  {
    // Resets all the mutable settings first, because convert() and getDefaultFacets only switch
    // individual flags and factors away from these defaults.
    resetFields();
    this.rawData = rawData;
    this.aaphpType = aaphpType;
    // The bit flags must be set before convert(), which reads nothing else.
    bit7 = (aaphpType & 0x80) != 0;
    bit6 = (aaphpType & 0x40) != 0;
    bit5 = (aaphpType & 0x20) != 0;
    bit4 = (aaphpType & 0x10) != 0;
    bit3 = (aaphpType & 8) != 0;
    bit2 = (aaphpType & 4) != 0;
    bit1 = (aaphpType & 2) != 0;
    bit0 = (aaphpType & 1) != 0;
    convert();
  }

  /**
   * Shared 256-entry ranges for types 120 and 121, built once in the static block.
   */
  static final BEnumRange RANGE_WITH_SERIES_FAN;
  static final BEnumRange RANGE_WITHOUT_SERIES_FAN;
  /**
   * The raw word as read from the controller; every getter decodes from it.
   */
  final long rawData;
  final int aaphpType;
  final boolean bit7;
  final boolean bit6;
  final boolean bit5;
  final boolean bit4;
  final boolean bit3;
  final boolean bit2;
  final boolean bit1;
  final boolean bit0;
  boolean bitmapped;
  boolean enumerated;
  boolean unreliable;
  boolean unsigned;
  boolean timeInBcd;
  boolean dateInBcd;
  boolean ieeeFloatingPoint;
  /**
   * The multiplier from raw counts to engineering units, e.g. 0.01 for two decimals; offset is
   * added after scaling and starts at 0.
   */
  double scale;
  double offset;
  /**
   * ANDed with rawData before decoding; -1 keeps every bit.
   */
  long mask;
  private static final String SIXTEEN_ZEROS = "0000000000000000";
  private static final double TEN_TO_THE_MINUS[] = {
    1.0D, 0.1D, 0.01D, 0.001D, 0.0001D, 1e-05D, 1e-06D, 1e-07D, 1e-08D, 1e-09D
  };
  /**
   * Cached result of getDefaultFacets; null until the first call.
   */
  BFacets facets;

  /**
   * Builds ordinals 0-255 with tags "v0" to "v255". The series-fan range renames 254 and 255, and
   * the other range renames only 255.
   */
  static 
  {
    int ordinals[] = new int [256];
    String tags[] = new String [256];
    for(int i = 0; i < 256; i++)
    {
      ordinals[i] = i;
      tags[i] = (new StringBuffer()).append("v").append(Integer.toString(i)).toString();
    }

    tags[254] = "SeriesFan";
    tags[255] = "NotAvailable";
    RANGE_WITH_SERIES_FAN = BEnumRange.make(ordinals, tags);
    ordinals = new int[256];
    tags = new String[256];
    for(int i = 0; i < 256; i++)
    {
      ordinals[i] = i;
      tags[i] = (new StringBuffer()).append("v").append(Integer.toString(i)).toString();
    }

    tags[255] = "NotAvailable";
    RANGE_WITHOUT_SERIES_FAN = BEnumRange.make(ordinals, tags);
  }
}
