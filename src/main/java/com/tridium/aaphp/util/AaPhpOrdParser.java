/*
 * Validates an aaphp ord string at construction and classifies it as exactly one of five kinds:
 * channel-attr, point-attr, point-object, file-drive or file-path. It then exposes the parts of
 * that kind. Each getter checks the kind flag and reads a query body by its fixed index, throwing
 * BajaRuntimeException for the wrong kind or a bad value. The constructor reuses those getters to
 * validate file ords. getNextAaPhpOrd rebuilds a channel or point ord with a different attribute,
 * toString renders a readable form, and main prints how sample ords parse.
 */
package com.tridium.aaphp.util;

import com.tridium.aaphp.messages.AaPhpMessageConst;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BajaRuntimeException;

/**
 * AaPhpOrdParser reads and parses an AaPhp Ord.
 */
public class AaPhpOrdParser
{

  /**
   * Parses each argument as an ord and prints every query's scheme and body, then builds an
   * AaPhpOrdParser and prints each kind it reports. A sample file-path ord is used when no
   * arguments are given.
   */
  public static void main(String[] args) {
    System.out.println("Integer.MAX_VALUE="+Integer.MAX_VALUE);
    System.out.println("Integer.MIN_VALUE="+Integer.MIN_VALUE);
    if (args == null || args.length == 0)
      args = new String[] { "aaphp:|file:|path:pp..pp|n:n" };
    for (int ordIndex = 0; ordIndex < args.length; ordIndex++) {

      OrdQuery[] querys = BOrd.make(args[ordIndex]).parse();
      for (int queryIndex = 0; queryIndex < querys.length; queryIndex++) {
        System.out.println("Scheme = " + querys[queryIndex].getScheme());
        System.out.println("Body   = " + querys[queryIndex].getBody());
      } //end for
      AaPhpOrdParser parser = new AaPhpOrdParser(args[ordIndex]);
      if (parser.isChannelAttr())
        System.out.println("Ord is a aaphp-channel ord");
      if (parser.isFileDrive())
        System.out.println("Ord is a aaphp-file-drv ord");
      if (parser.isFilePath())
        System.out.println("Ord is a aaphp-file-path ord");
      if (parser.isPointAttr())
        System.out.println("Ord is a aaphp-point-attr ord");
      if (parser.isPointObject())
        System.out.println("Ord is a aaphp-point-object ord");
    } //end for
  } //end main

  /**
   * Third query's body, upper-cased. It must be exactly one character in 0-9 or A-Z after
   * upper-casing, so "c" gives 'C', while "cd" or "#" throws.
   */
  public char getDrive()
  {
    if (isFileDrive())
    {
      String tempStr = aaphpOrdPieces[2].getBody();
      if (tempStr == null || tempStr.length() <= 0)
        throw new BajaRuntimeException("The 'drv' must not be empty.");
      if (tempStr.length() > 1)
        throw
         new BajaRuntimeException(
           "The 'drv' must be exactly one character, not "
                 + tempStr + " which is " + tempStr.length() + " characters.");
      char c = Character.toUpperCase(tempStr.charAt(0));
      if (
         (c >= '0' && c <= '9') ||
         (c >= 'A' && c <= 'Z'))
        return c;
      else
        throw new BajaRuntimeException("The 'drv' must be 0-9 or A-Z, not "+c);
    } else
      throw new BajaRuntimeException(
        "Cannot get drive for a aaphp ord that is not a aaphp-fileDrive ord!");
  }

  /**
   * Fourth query's body, 1 to 8 characters, returned through AaPhpTextUtil.padRight to length 8. A
   * nine-character name throws.
   */
  public String getFName()
  {
    if (isFileDrive())
    {
      String tempStr = aaphpOrdPieces[3].getBody();
      if (tempStr == null || tempStr.length() <= 0)
        throw new BajaRuntimeException("The 'fname' must not be empty.");
      if (tempStr.length() > 8)
        throw
           new BajaRuntimeException(
            "The 'fname' must be no more than eight characters in length, not "
                  + tempStr + " which is " + tempStr.length() + " long.");
      return AaPhpTextUtil.padRight(tempStr, 8);
    } else
      throw new BajaRuntimeException(
        "Cannot get fname for a aaphp ord that is not a aaphp-fileDrive ord!");
  } //end getFName

  /**
   * Fifth query's body, 1 to 3 characters, padded on the left by AaPhpTextUtil.padLeft to length
   * 3, unlike fname's right padding.
   */
  public String getExt()
  {
    if (isFileDrive())
    {
      String tempStr = aaphpOrdPieces[4].getBody();
      if (tempStr == null || tempStr.length() <= 0)
        throw new BajaRuntimeException("The 'ext' must not be empty.");
      if (tempStr.length() > 3)
        throw
          new BajaRuntimeException(
           "The 'ext' must be no more than three characters in length, not "
                 + tempStr + " which is " + tempStr.length() + " long.");
      return AaPhpTextUtil.padLeft(tempStr, 3);
    } else
      throw new BajaRuntimeException(
        "Cannot get ext for a aaphp ord that is not a aaphp-fileDrive ord!");
  } //end getExt

  /**
   * Accepts exactly one character that is a hexadecimal digit after upper-casing, so "a" gives
   * 'A', while "g" or "10" throws.
   */
  private final char validateFileNum(String tempStr)
  {
    if (tempStr == null || tempStr.length() <= 0)
      throw new BajaRuntimeException("The 'n' must not be empty!");
    if (tempStr.length() > 1)
      throw
         new BajaRuntimeException(
           "The 'n' must be exactly one character, not "
                 + tempStr + " which is " + tempStr.length() + " characters!");
    char c = Character.toUpperCase(tempStr.charAt(0));
    if (
       (c >= '0' && c <= '9') ||
       (c >= 'A' && c <= 'F'))
      return c;
    else
      throw new BajaRuntimeException("The 'n' must be 0-9 or A-F, not "+c);
  }

  /**
   * The n query sits at index 5 in file-drive ords and at index 3 in file-path ords.
   */
  public char getFileNum()
  {
    if (isFileDrive())
      return validateFileNum(aaphpOrdPieces[5].getBody());
    if (isFilePath())
      return validateFileNum(aaphpOrdPieces[3].getBody());
    throw new BajaRuntimeException(
       "Cannot get fileNum for a aaphp ord that is niether a aaphp-fileDrive"+
                                    " nor a aaphp-filePath ord!");
  } //end getFileNum

  /**
   * Any non-empty body is accepted as the path. Only emptiness is checked.
   */
  public String getFilePath()
  {
    if (isFilePath())
    {
      String tempStr = aaphpOrdPieces[2].getBody();
      if (tempStr == null || tempStr.length() <= 0)
        throw new BajaRuntimeException("The 'path' must not be empty.");
      return tempStr;
    } else
      throw new BajaRuntimeException(
        "Cannot get filePath for a aaphp ord that is not a aaphp-file-path ord!");
  } //end getFilePath

  /**
   * The channel body is returned unchecked.
   */
  public String getChannel()
  {
    if (isChannelAttr())
      return aaphpOrdPieces[1].getBody();
    else
      throw new BajaRuntimeException(
        "Cannot get channel for a aaphp ord that is not a aaphp-channel ord!");
  }

  /**
   * Both channel-attr and point-attr ords keep the attribute in the third query.
   */
  public String getAttr()
  {
    if (isChannelAttr() || isPointAttr())
      return aaphpOrdPieces[2].getBody();
    else
      throw new BajaRuntimeException(
        "Cannot get attr for a aaphp ord that is neither a aaphp-channel"+
                                                       " nor aaphp-point-attr ord!");
  }

  public String getPoint()
  {
    if (isPointAttr())
      return aaphpOrdPieces[1].getBody();
    else
      throw new BajaRuntimeException(
        "Cannot get name of point for a aaphp ord that is not a aaphp-point-attr ord!");
  }

  public String getObject()
  {
    if (isPointObject())
      return aaphpOrdPieces[2].getBody();
    else
      throw new BajaRuntimeException(
        "Cannot get object for a aaphp ord that is not a aaphp-point-object ord!");
  }

  /**
   * Splits at the last colon, so object "a:b:c" gives "a:b". An object with no colon is returned
   * whole.
   */
  public String getObjectNoAttr()
  {
    String objectStr = getObject();
    int colonIndex = objectStr.lastIndexOf(':');
    if (colonIndex < 0) // no attribute specified
      return objectStr;
    else
      return objectStr.substring(0, colonIndex);
  }

  /**
   * Takes the text after the last colon, so "a:b:cd" gives "cd", passed to AaPhpTextUtil.truncate
   * with limit 2. An object without a colon gets AaPhpMessageConst.DEFAULT_ATTRIBUTE.
   */
  public String getObjectAttr()
  {
    String objectStr = getObject();
    int colonIndex = objectStr.lastIndexOf(':');
    if (colonIndex < 0) // no attribute specified
      return AaPhpMessageConst.DEFAULT_ATTRIBUTE;
    else
      return
         AaPhpTextUtil.truncate(
           objectStr.substring(colonIndex + 1), 2);
  }

  public boolean isChannelAttr()
  {
    return channelAttr;
  }

  public boolean isPointAttr()
  {
    return pointAttr;
  }

  public boolean isPointObject()
  {
    return pointObject;
  }
  public boolean isFileDrive() {
     return this.fileDrive;
  }
  public boolean isFilePath() {
    return this.filePath;
  }

  /**
   * Rebuilds this ord with a new attribute, which first goes through AaPhpTextUtil.truncate with
   * limit 2. A channel ord "aaphp:|channel:3|attr:x" with "y" gives "aaphp:|channel:3|attr:y". A
   * point-object ord keeps the object text before its last colon and appends ":" and the
   * attribute, giving "aaphp:|point:|object:a:y" for object "a:x". File ords throw
   * IllegalStateException.
   */
  public String getNextAaPhpOrd(String attr)
  {
    attr = AaPhpTextUtil.truncate(attr, 2);
    StringBuffer bob = new StringBuffer();
    bob.append(SCHEME_AAPHP);
    bob.append(':');
    bob.append('|');

    if (isChannelAttr())
    {
      bob.append(SCHEME_CHANNEL);
      bob.append(':');
      bob.append(getChannel());
      bob.append('|');
      bob.append(SCHEME_ATTR).append(':').append(attr);
    } else if (isPointObject())
    {
      bob.append(SCHEME_POINT);
      bob.append(':');
      bob.append('|');
      bob.append(SCHEME_OBJECT);
      bob.append(':');
      bob.append(getObjectNoAttr());
      bob.append(':');
      bob.append(attr);

    } else if (isPointAttr())
    {
      bob.append(SCHEME_POINT);
      bob.append(':');
      bob.append(getPoint());
      bob.append('|');
      bob.append(SCHEME_ATTR);
      bob.append(':');
      bob.append(attr);
    } else
      throw new IllegalStateException(
        "Cannot get next aaphp ord from this ord."+
                               " Please have my program fixed!");
    return bob.toString();
  } //end getNextAaPhpOrd

  /**
   * File-drive ords render as drive:name.ext#n with the padded parts trimmed, so drv "c", fname
   * "abcdefgh", ext "txt" and n "1" give "C:abcdefgh.txt#1". File-path ords render as path#n, and
   * the other kinds as space-separated scheme and body pairs. The getters revalidate on each call.
   */
  public String toString()
  {
    StringBuffer bob = new StringBuffer();
    if (isFileDrive()) {
      bob.append(getDrive()).append(':').append(getFName().trim()).append('.').append(getExt().trim()).append('#').append(getFileNum());
    } else if (isFilePath()) {
      bob.append(getFilePath()).append('#').append(getFileNum());

    }else if (isChannelAttr())
    {
      bob.append(SCHEME_CHANNEL);
      bob.append(' ');
      bob.append(getChannel());
      bob.append(' ');
      bob.append(SCHEME_ATTR);
      bob.append(' ');
      bob.append(getAttr());
    } else if (isPointAttr())
    {
      bob.append(SCHEME_POINT);
      bob.append(' ');
      bob.append(getPoint());
      bob.append(' ');
      bob.append(SCHEME_ATTR);
      bob.append(' ');
      bob.append(getAttr());
    } else if (isPointObject())
    {
      bob.append(SCHEME_OBJECT);
      bob.append(' ');
      bob.append(getObject());
    } else
      bob.append(AAPHP_ITEM);
    return bob.toString();
  }

///////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////

  static final String AAPHP_ITEM = "AaPhp Item";

  /**
   * Clears all five kind flags. The constructor sets at most one of them afterwards.
   */
  private final void initFlags()
  {
    channelAttr = false;
    pointObject = false;
    pointAttr = false;
    this.fileDrive = false;
    this.filePath = false;

  }

///////////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////////


  public AaPhpOrdParser(String orig)
  {
    this.initFlags();
    this.aaphpOrdPieces = BOrd.make(orig).parse();
    // Fewer than three queries is rejected, because the second and third schemes are read below.
    if (aaphpOrdPieces == null || aaphpOrdPieces.length < 3)
      throw new BajaRuntimeException(
        "AaPhp ords cannot be empty. They must contain at least three ord queries.");
    if (!aaphpOrdPieces[0].getScheme().equals(SCHEME_AAPHP))

      throw new BajaRuntimeException(
        "The first schema of aaphp ords must be 'aaphp'!");
    // The aaphp query's body must be blank after trimming, so "aaphp:" passes and "aaphp:x"
    // throws.
    if (aaphpOrdPieces[0].getBody().trim().length() != 0)
      throw new BajaRuntimeException(
        "The aaphp body of aaphp ords must be empty!");
    // The second scheme picks the family and the third refines it. For example, point with object
    // gives a point-object ord, and point with attr gives a point-attr ord.
    String tempStr = aaphpOrdPieces[1].getScheme();
    String tempStr2 = aaphpOrdPieces[2].getScheme();
    if (tempStr.equals(SCHEME_CHANNEL))
    {
      if (!tempStr2.equals(SCHEME_ATTR))
        throw new BajaRuntimeException(
          "The third schem of aaphp-channel ords must be 'attr'!");
      channelAttr = true;
    } else if (tempStr.equals(SCHEME_POINT))
    {
      if (tempStr2.equals(SCHEME_OBJECT))
        pointObject = true;
      else if (tempStr2.equals(SCHEME_ATTR))
        pointAttr = true;
      else
        throw new BajaRuntimeException(
          "The third scheme of aaphp-point ords must either"+
                                                           " be 'object' or 'attr'!");
    } else if (tempStr.equals(SCHEME_FILE)) {
       //File drive is a bit more complicated than the others!
        //it can be transfered to a drive or a regular ord file...
       //in either case, the last piece should be a filenumber.
      if (tempStr2.equals(SCHEME_DRV))
      {
        // The exact count is checked before indexes 3 to 5 are read, so extra or missing queries
        // are rejected here.
        if (aaphpOrdPieces.length != 6)
          throw new BajaRuntimeException(
            "AaPhp-file-drv must have six parts: 'aaphp','file','drv','fname','ext',and'n'!");
        String fNameScheme = aaphpOrdPieces[3].getScheme();
        String extScheme = aaphpOrdPieces[4].getScheme();
        String fileNumScheme = aaphpOrdPieces[5].getScheme();
        if (! (fNameScheme.equals(SCHEME_FNAME)))
          throw new BajaRuntimeException("The fourth part of a aaphp-file-drv ord must be 'fname'!");
        if (! (extScheme.equals(SCHEME_EXT)))
          throw new BajaRuntimeException("The fifth part of a aaphp-file-drv-fname ord must be 'ext', not "+extScheme);
        if (! (fileNumScheme.equals(SCHEME_N)))
          throw new BajaRuntimeException("The sixth part of a aaphp-file-drv-fname-ext ord must be 'n'!");
        // The flag must be set before the getters are called, because each getter throws unless
        // its kind flag is already true. Their results are discarded, and the calls only validate
        // drv, fname, ext and n.
        this.fileDrive = true;
        //now make sure that the drive, fname, ext, and n are kosher...
        this.getDrive();
        this.getFName();
        this.getExt();
        this.getFileNum();

      } else if (tempStr2.equals(SCHEME_PATH)){
        if (aaphpOrdPieces.length != 4)
          throw new BajaRuntimeException(
            "AaPhp-file-path must have four parts: 'aaphp','file','path','n'!");
        String fileNumScheme = aaphpOrdPieces[3].getScheme();
        if (!fileNumScheme.equals(SCHEME_N))
          throw new BajaRuntimeException("The fourth part of a aaphp-file-path ord must be 'n'!");
        // Set before getFilePath and getFileNum for the same reason. Those calls only check that
        // the path is non-empty and that n is a single hexadecimal digit.
        this.filePath = true;
        //make sure path is fine, and n number is there too...
        this.getFilePath();
        this.getFileNum();
      } else
        throw new BajaRuntimeException(
          "The third scheme of aaphp-file ords must either"+
                                           " be 'drv' or 'path'!");

     } else
      throw new BajaRuntimeException(
        "The second scheme of aaphp ords must either"+
                               " be 'channel','point', or 'file'");

  } //end constructor




  /**
   * Parsed queries read by index in the getters. On success the constructor sets exactly one of
   * the flags below, and every getter checks its flag before indexing.
   */
  final OrdQuery[] aaphpOrdPieces;
  boolean channelAttr;
  boolean pointObject;
  boolean pointAttr;
  boolean fileDrive;
  boolean filePath;

  // Constants
  public static final String SCHEME_AAPHP   = "aaphp";
  /**
   * Scheme names are compared with equals, so matching is case-sensitive.
   */
  public static final String SCHEME_CHANNEL = "channel";
  public static final String SCHEME_POINT   = "point";
  public static final String SCHEME_FILE    = "file";
  public static final String SCHEME_OBJECT = "object";

  public static final String SCHEME_ATTR   = "attr";
  public static final String SCHEME_DRV     = "drv";
  public static final String SCHEME_PATH    = "path";
  public static final String SCHEME_FNAME   = "fname";
  public static final String SCHEME_EXT     = "ext";
  public static final String SCHEME_N     = "n";

}
