package com.tridium.aaphp.datatypes;

import javax.baja.sys.BBlob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Structure for file transfer operations.
 */
public class BAaPhpSendFileJobParam extends BStruct
{
////////////////////////////////////////////////////////////////
// Property "sendFileParam"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>sendFileParam</code> property.
   */
  public static final Property sendFileParam = newProperty(0, new BAaPhpSendFileParam(), null);

  /**
   * Get the <code>sendFileParam</code> property.
   */
  public BAaPhpSendFileParam getSendFileParam() { return (BAaPhpSendFileParam)get(sendFileParam); }

  /**
   * Set the <code>sendFileParam</code> property.
   */
  public void setSendFileParam(BAaPhpSendFileParam v) { set(sendFileParam, v, null); }

////////////////////////////////////////////////////////////////
// Property "fileBytes"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>fileBytes</code> property.
   */
  public static final Property fileBytes = newProperty(0, BBlob.DEFAULT, null);

  /**
   * Get the <code>fileBytes</code> property.
   */
  public BBlob getFileBytes() { return (BBlob)get(fileBytes); }

  /**
   * Set the <code>fileBytes</code> property.
   */
  public void setFileBytes(BBlob v) { set(fileBytes, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The {@link Type} assigned to this {@code Object}.
   */
  public Type getType()
    {
      // The file content goes in fileBytes as a blob, which starts as BBlob.DEFAULT, next to the
      // send param that names source and destination. Unlike the receive job param, there is no
      // client session id here.
      return TYPE;
    }

  /** The Type of this Object */
  public static final Type TYPE = Sys.loadType(BAaPhpSendFileJobParam.class);

}
