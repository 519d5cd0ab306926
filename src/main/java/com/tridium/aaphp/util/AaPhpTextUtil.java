package com.tridium.aaphp.util;

import javax.baja.util.TextUtil;

public class AaPhpTextUtil extends TextUtil {

    /**
     * Keeps the rightmost maxLen characters, so "ABCDEF" with maxLen 3 gives "DEF".
     */
    public static String truncateRight(String s, int maxLen) {
        int len = s.length();
        if (len <= maxLen)
            return s;
        else
            return s.substring(len-maxLen,len);
    }

    public static String bytesToHex(byte[] ba) {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<ba.length; i++) {
            // Masking with 0xFF maps a negative byte such as -1 to 255 before conversion.
            sb.append(byteToHexString(ba[i] & 0xFF).toUpperCase());
        }
        return sb.toString();
    }
    
    /** Cooerces the result of TextUtil.byteToHexString to Upper Case
     */
    public static String byteToHexString(int b) {
        return TextUtil.byteToHexString(b).toUpperCase();
    }
    
    /** Prepend left padding to String to get a minimum width.
     * If String length is >= the specified width, the String s
     * will be return unmodified.
     * @param s String to pad
     * @param wid minimum width of padded String
     * @param padValue padding character
     * @return padded String
     */
    public static String padLeft(String s, int wid, char padValue) {
        if (s.length() >= wid) 
            return s;
        
        StringBuffer b = new StringBuffer(wid);
        // Adds wid minus length pad characters, so "7" at width 3 with '0' gives "007".
        for (int i=0; i< wid-s.length(); i++)
            b.append(padValue);

        b.append(s);
        return b.toString();
        
    }
        
}
