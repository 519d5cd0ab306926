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

  public long getRawValueFor(double d)
  {
    if(ieeeFloatingPoint)
      return (long)Float.floatToRawIntBits((float)d);
    long l = Math.round((d - offset) / scale);
   return l;
  }

  public long getRawValueFor(boolean flag)
  {
    return getRawValueFor(flag ? 1 : 0);
  }

  public long getRawValueFor(int i)
  {
    return getRawValueFor((double)i);
  }

  public long getRawValueFor(String s, Context context)
  {
    if(bitmapped)
      return Long.parseLong(s, 2);
    BFacets bfacets = null;
    if(context instanceof BFacets)
      bfacets = (BFacets)context;
    else
      bfacets = getDefaultFacets();
    BEnumRange benumrange = (BEnumRange)bfacets.get("range");
    if(benumrange != null)
      return (long)benumrange.get(s).getOrdinal();
    BInteger binteger = (BInteger)bfacets.get("radix");
    if(binteger != null)
      return Long.parseLong(s, binteger.getInt());
    if(bfacets.get("trueText") != null)
      return (long)getRawValueFor(s.toLowerCase().equals(bfacets.gets("trueText", "true").toLowerCase()) ? 1 : 0);
    if(timeInBcd)
      throw new BajaRuntimeException("Unsupported operation: setting time attribute in AaPhp controller.");
    if(dateInBcd)
      throw new BajaRuntimeException("Unsupported operation: setting date attribute in AaPhp controller.");
    else
      return getRawValueFor(Double.parseDouble(s));
  }

  public int getEnumOrdinal(Context context)
  {
    return (int)Math.round(getNumericVal(context));
  }

  public double getNumericVal(Context context)
  {
    if(ieeeFloatingPoint)
      return (double)Float.intBitsToFloat((int)(rawData & mask));
    long l = (rawData & mask) & 0xffffL;
    if(!unsigned && (rawData & 0x8000L) == 0x8000L)
    {
      // sign-extend the 16-bit two's complement value
      long negative = -1L * (((l | 0xffffffffffff0000L) ^ 0xffffffffffffffffL) + 1L);
      if(aaphpType == 2)
        scale = 0.1D;
      return (double)negative * scale + offset;
    }
    if(aaphpType == 2)
      scale = 0.1D;
    return (double)(l & 0xffffL) * scale + offset;
  }

  public boolean getBoolVal(Context context)
  {
    boolean result = false;
    if(getNumericVal(context) != 0.0D)
      result = true;
    return result;
  }

  public String getStringVal(Context context)
  {
    if(bitmapped)
      return AaPhpTextUtil.truncate("0000000000000000" + Long.toString(rawData, 2), 16);
    BFacets bfacets = null;
    if(context instanceof BFacets)
      bfacets = (BFacets)context;
    else
      bfacets = getDefaultFacets();
    BEnumRange benumrange = (BEnumRange)bfacets.get("range");
    if(benumrange != null)
      return benumrange.getTag((int)rawData);
    BInteger binteger = (BInteger)bfacets.get("radix");
    if(binteger != null)
    {
      int i = binteger.getInt();
      String s = Long.toString(rawData, i);
      if(i == 2)
        s = AaPhpTextUtil.padLeft(s, 32, '0');
      else
      if(i == 16)
        s = AaPhpTextUtil.padLeft(s, 4, '0');
      return s;
    }
    if(bfacets.get("trueText") != null)
    {
      boolean flag = false;
      if(rawData != 0L)
        flag = true;
      return BBoolean.toString(flag, bfacets);
    }
    if(timeInBcd)
    {
      int i = (int)((rawData & 0xff00L) >> 8);
      int j = (int)(rawData & 255L);
      int minute = Integer.parseInt(Integer.toString(i, 16));
      int hour = Integer.parseInt(Integer.toString(j, 16));
      try
      {
        BTime btime = BTime.make(hour, minute, 0);
        return btime.toString(bfacets);
      }
      catch(Exception ie)
      {
        return "Time Error: " + ie;
      }
    }
    if(dateInBcd)
    {
      int y = (int)((rawData & ~0xffffL) >> 16);
      int m = (int)((rawData & 0xff00L) >> 8);
      int dx = (int)(rawData & 255L);
      int year = Integer.parseInt(Integer.toString(y, 16));
      int month = Integer.parseInt(Integer.toString(m, 16));
      int day = Integer.parseInt(Integer.toString(dx, 16));
      BMonth bmonth = BMonth.make(month-1);
      BAbsTime babstime = BAbsTime.make(year, bmonth, day);
      return babstime.toString(bfacets);
    } else
    {
      double value = getNumericVal(bfacets);
      return BDouble.toString(value, bfacets);
    }
  }

  void convert()
  {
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
    getDefaultFacets();
    enumerated = true;
  }

  void numericSpecialOrBitmapData()
  {
    int i = (aaphpType & 0x1c) >> 2;
    if(i < 0 || i > 7)
      throw new IllegalStateException("Error in program. The variable 'aNumber' should be in the range 0-7 not " + i);
    if(i == 7)
      bitmapData();
    else
    if(i == 6)
      specialData();
    else
      numericData(i);
  }

  void bitmapData()
  {
    int i = aaphpType & 3;
    bitmapped = true;
  }

  void indexedData()
  {
    int i = aaphpType & 0x1f;
  }

  void specialData()
  {
    int i = aaphpType & 3;
  }

  double tenToTheMinus(int n)
  {
    return TEN_TO_THE_MINUS[n];
  }

  void numericData(int decimals)
  {
    scale = tenToTheMinus(decimals);
    unsigned = !bit0;
  }

  public BFacets getDefaultFacets()
  {
    if(facets != null)
      return facets;
    facets = BFacets.DEFAULT;
    switch(aaphpType & 127)
    {
      case 0: // '\0'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, -32768D, 32767D));
        break;
      }

      case 1: // '\001'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, -3276.8D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 2: // '\002'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("percent"), 0, 0.0D, 100D));
        unsigned = true;
        scale = 0.1D;
        break;
      }

      case 3: // '\003'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("second"), 0, 0.0D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 4: // '\004'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("second"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 5: // '\005'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("minute"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 6: // '\006'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("hour"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 7: // '\007'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 6D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] {  0, 1, 2, 3, 4, 5, 6 }, 
           new String[] { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" })));
        break;
      }

      case 8: // '\b'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 365D));
        facets = BFacets.make(facets, BFacets.make("description", "word Day of Year (0=Jan 1)"));
        unsigned = true;
        break;
      }

      case 9: // '\t'
      {
        facets = BFacets.make(facets, BFacets.makeInt(null, 0, 255, 2));
        facets = BFacets.make(facets, BFacets.make("description", "byte Channel bitmap, 8-bit"));
        unsigned = true;
        break;
      }

      case 10: // '\n'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("True", "False"));
        break;
      }

      case 11: // '\013'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Auto", "Manual"));
        break;
      }

      case 12: // '\f'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Enabled", "Disabled"));
        break;
      }

      case 13: // '\r'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Normally_Closed", "Normally_Open"));
        break;
      }

      case 14: // '\016'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Calibrate", "Run"));
        break;
      }

      case 15: // '\017'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("percent"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 16: // '\020'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Bipolar", "Unipolar"));
        break;
      }

      case 17: // '\021'
      {
        facets = BFacets.make(facets, BFacets.make("description", "byte Days of week bitmap (1=Mon,2=Tue..128=Holiday"));
        facets = BFacets.make(facets, BFacets.makeEnum(
          BEnumRange.make(
          new int[] { 1, 2, 4, 8, 16, 32, 64, 128 }, 
          new String[] { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun", "Holiday" })));
        break;
      }

      case 18: // '\022'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("percent"), 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 19: // '\023'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3 }, 
          new String[] { "Supervise", "Close_to_Open", "Open_to_Close", "Change_Of_State" })));
        break;
      }

      case 20: // '\024'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 65535D));
        facets = BFacets.make(facets, BFacets.make("description", "Number of Changes"));
        unsigned = true;
        break;
      }

      case 21: // '\025'
      {
        facets = BFacets.make(facets, BFacets.make("description", "System Type"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4 }, 
           new String[] { "RCUa", "RCUm_or_2m", "RCUg", "RCUd_or_2d", "STAR" })));
        break;
      }

      case 22: // '\026'
      {
        facets = BFacets.make(facets, BFacets.make("description", "Module Type"));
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

      case 23: // '\027'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Reverse", "Normal"));
        break;
      }

      case 24: // '\030'
      {
        facets = BFacets.make(facets, BFacets.make("description", "Time in BCD lsb=HH, msb=MM 00:00 23:59"));
        timeInBcd = true;
        break;
      }

      case 25: // '\031'
      {
        facets = BFacets.make(facets, BFacets.make("description", "reserved"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4, 5, 6 }, 
           new String[] { "DisableLimit", "EnableLimit", "DisableLoop", "EnableLoop", "Disable_Loop_And_Set_Desired_Position", "Turn_On_Outputs", "Turn_Off_Outputs" })));
        break;
      }

      case 26: // '\032'
      {
        facets = BFacets.make(facets, BFacets.make("description", "Channel_bitmap, 16-bit 0 65535"));
        facets = BFacets.make(facets, BFacets.makeInt(null, 0, '\uFFFF', 2));
        bitmapped = true;
        break;
      }

      case 27: // '\033'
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

      case 28: // '\034'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, -3276.8D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 29: // '\035'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3 }, 
          new String[] { "Normal_Off", "Normal_On", "Fail_Off", "Fail_On" })));
        break;
      }

      case 30: // '\036'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 1D));
        facets = BFacets.make(facets, BFacets.makeBoolean("Totalize_Input", "Totalize_Output"));
        break;
      }

      case 31: // '\037'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3 }, 
          new String[] { "Text_From_Eng_Unit_For_Point", "Text_From_Next_Seq_Eng_Unit",
                         "Text_From_2nd_Eng_Unit_Past_The_One_Specified", "Text_From_3r_dEng_Unit_Past_The_One_Specified" })));
        break;
      }

      case 32: // ' '
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2, 3 }, 
          new String[] { "Unused", "Security", "Fire", "Loop" })));
        break;
      }

      case 33: // '!'
      {
        facets = BFacets.make(facets, BFacets.make("description", "(Seconds, Minutes)(msb=0, 0..127 Seconds)(msb=1, 0..127 Minutes)"));
        if((rawData & 0x8000L) > 0L)
          facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("minute"), 0, 0.0D, 127D));
        else
          facets = BFacets.make(facets, BFacets.makeNumeric(BUnit.getUnit("second"), 0, 0.0D, 127D));
        mask = 127L;
        unsigned = true;
        break;
      }

      case 34: // '"'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 5D));
        facets = BFacets.make(facets, BFacets.make("description", "Program Status"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4, 5 }, 
           new String[] { "Inactive", "Run", "Wait", "Pause", "Abort", "Resume" })));
        break;
      }

      case 35: // '#'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 2D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2 }, 
           new String[] { "Secure", "Access", "Timed Access" })));
        break;
      }

      case 36: // '$'
      case 37: // '%'
      case 38: // '&'
      case 39: // '\''
      case 40: // '('
      case 41: // ')'
      case 42: // '*'
      case 43: // '+'
      case 44: // ','
      case 45: // '-'
      case 46: // '.'
      case 47: // '/'
      {
        facets = BFacets.make(facets, BFacets.make("description", "reserved"));
        break;
        
      }

      case 48: // '0'
      {
        facets = BFacets.make(facets, BFacets.make("description", "IEEE 784 32 bit Floating Point"));
        ieeeFloatingPoint = true;
        break;
      }

      case 49: // '1'
      {
        facets = BFacets.make(facets, BFacets.make("description", "(BCD Date)(MSW is year, i.e. 1988h),[LSW is month(MSB), day(LSB)]"));
        dateInBcd = true;
        break;
      }

      case 50: // '2'
      case 51: // '3'
      case 52: // '4'
      case 53: // '5'
      case 54: // '6'
      case 55: // '7'
      case 56: // '8'
      case 57: // '9'
      case 58: // ':'
      case 59: // ';'
      case 60: // '<'
      {
        facets = BFacets.make(facets, BFacets.make("description", "reserved"));
        break;
      }

      case 61: // '='
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 7D));
        facets = BFacets.make(facets, BFacets.make("description", "Program Status"));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
           new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, 
           new String[] { "unloaded", "run", "stop", "error", "restart", "abort", "loading", "shutdown" })));
        break;
      }

      case 62: // '>'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 65535D));
        facets = BFacets.make(facets, BFacets.make("description", "Record number, msb=drive 0 or 1 0 65535"));
        unsigned = true;
        break;
      }

      case 63: // '?'
      {
        facets = BFacets.make(facets, BFacets.makeInt(null, 0, '\uFFFF', 16));
        facets = BFacets.make(facets, BFacets.make("description", "Hexadecimal Word 0000-FFFFh"));
        unsigned = true;
        break;
      }

      case 64: // '@'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 2D));
        facets = BFacets.make(facets, 
          BFacets.makeEnum(BEnumRange.make(
          new int[] { 0, 1, 2 }, 
          new String[] { "Unoccupied", "Warm-up", "Occupied" })));
        break;
      }

      case 65: // 'A'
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

      case 66: // 'B'
      case 67: // 'C'
      case 68: // 'D'
      case 69: // 'E'
      case 70: // 'F'
      case 71: // 'G'
      case 72: // 'H'
      case 73: // 'I'
      case 74: // 'J'
      case 75: // 'K'
      case 76: // 'L'
      case 77: // 'M'
      case 78: // 'N'
      case 79: // 'O'
      case 80: // 'P'
      case 81: // 'Q'
      case 82: // 'R'
      case 83: // 'S'
      case 84: // 'T'
      case 85: // 'U'
      case 86: // 'V'
      case 87: // 'W'
      case 88: // 'X'
      case 89: // 'Y'
      case 90: // 'Z'
      case 91: // '['
      case 92: // '\\'
      case 93: // ']'
      case 94: // '^'
      case 95: // '_'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 15D));
        facets = BFacets.make(facets, BFacets.make("description", "indexed Type " + ((aaphpType & 127) - 64)));
        break;
      }

      case 97: // 'a'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, -32768D, 32767D));
        break;
      }

      case 96: // '`'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 99: // 'c'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, -32768D, 32767D));
        break;
      }

      case 98: // 'b'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 65535D));
        unsigned = true;
        break;
      }

      case 100: // 'd'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, 0.0D, 6553.5D));
        unsigned = true;
        scale = 0.1D;
        break;
      }

      case 101: // 'e'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, -3276.8D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 102: // 'f'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, 0.0D, 6553.5D));
        unsigned = true;
        scale = 0.1D;
        break;
      }

      case 103: // 'g'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 1, -3276.8D, 3276.7D));
        scale = 0.1D;
        break;
      }

      case 104: // 'h'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 2, 0.0D, 655.35D));
        unsigned = true;
        scale = 0.01D;
        break;
      }

      case 105: // 'i'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 2, -327.68D, 327.67D));
        scale = 0.01D;
        break;
      }

      case 106: // 'j'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 2, 0.0D, 655.35D));
        unsigned = true;
        scale = 0.01D;
        break;
      }

      case 107: // 'k'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 2, -327.68D, 327.67D));
        scale = 0.01D;
        break;
      }

      case 108: // 'l'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 3, 0.0D, 65.535D));
        unsigned = true;
        scale = 0.001D;
        break;
      }

      case 109: // 'm'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 3, -32.768D, 32.767D));
        scale = 0.001D;
        break;
      }

      case 110: // 'n'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 3, 0.0D, 65.535D));
        unsigned = true;
        scale = 0.001D;
        break;
      }

      case 111: // 'o'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 3, -32.768D, 32.767D));
        scale = 0.001D;
        break;
      }

      case 112: // 'p'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 4, 0.0D, 6.5535D));
        unsigned = true;
        scale = 0.0001D;
        break;
      }

      case 113: // 'q'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 4, -3.2768D, 3.2767D));
        scale = 0.0001D;
        break;
      }

      case 114: // 'r'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 4, 0.0D, 6.5535D));
        unsigned = true;
        scale = 0.0001D;
        break;
      }

      case 115: // 's'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 4, -3.2768D, 3.2767D));
        scale = 0.0001D;
        break;
      }

      case 116: // 't'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 5, 0.0D, 0.65535D));
        unsigned = true;
        scale = 1e-05D;
        break;
      }

      case 117: // 'u'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 5, -0.32768D, 0.32767D));
        scale = 1e-05D;
        break;
      }

      case 118: // 'v'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 5, 0.0D, 0.65535D));
        unsigned = true;
        scale = 1e-05D;
        break;
      }

      case 119: // 'w'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 5, -0.32768D, 0.32767D));
        scale = 1e-05D;
        break;
      }

      case 120: // 'x'
      {
        facets = BFacets.make(facets, BFacets.makeEnum(RANGE_WITH_SERIES_FAN));
        break;
      }

      case 121: // 'y'
      {
        facets = BFacets.make(facets, BFacets.makeEnum(RANGE_WITHOUT_SERIES_FAN));
        break;
      }

      case 122: // 'z'
      case 123: // '{'
      {
        facets = BFacets.make(facets, BFacets.makeNumeric(null, 0, 0.0D, 3D));
        facets = BFacets.make(facets, BFacets.make("description", "Special Types"));
        break;
      }

      case 124: // '|'
      case 125: // '}'
      case 126: // '~'
      case 127: // '\177'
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
    resetFields();
    this.rawData = rawData;
    this.aaphpType = aaphpType;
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

  static final BEnumRange RANGE_WITH_SERIES_FAN;
  static final BEnumRange RANGE_WITHOUT_SERIES_FAN;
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
  double scale;
  double offset;
  long mask;
  private static final String SIXTEEN_ZEROS = "0000000000000000";
  private static final double TEN_TO_THE_MINUS[] = {
    1.0D, 0.1D, 0.01D, 0.001D, 0.0001D, 1e-05D, 1e-06D, 1e-07D, 1e-08D, 1e-09D
  };
  BFacets facets;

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
