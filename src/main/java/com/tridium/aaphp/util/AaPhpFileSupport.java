/*
 * Helpers that resolve an ord to a file and read its whole content into bytes or a blob, plus a
 * lookup that pulls the file path out of an ord's queries.
 */
package com.tridium.aaphp.util;

import java.io.IOException;
import java.io.InputStream;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.io.ByteBuffer;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BBlob;

public class AaPhpFileSupport {

 public static byte[] getAaPhpJavaBytes(BOrd fileOrd) throws IOException {
    BIFile file  = (BIFile)fileOrd.resolve().get();
    InputStream in  = file.getInputStream();
    try {
      // available() only sizes the buffer at the start. readToEnd reads everything up to end of
      // stream, and the finally closes the stream on success or failure.
      ByteBuffer bb = new ByteBuffer(in.available());
      bb.readToEnd(in);
      return bb.toByteArray();
    } finally {
      in.close();
    }
  }

  /**
   * The blob to use for uploading to the device.
   */
  public static BBlob getFirmwareBlob(BOrd fileOrd) {
    try {
      return BBlob.make(getAaPhpJavaBytes(fileOrd));
    } catch (Exception ex) {
      // Any failure while resolving or reading, including a bad cast, yields BBlob.DEFAULT instead
      // of an exception.
      return BBlob.DEFAULT;
    }
  }

  /**
   * Return the filePath object from the ord.
   */
  public static FilePath getFilePath(BOrd ord) {
    // Returns the first FilePath among the ord's queries and throws IllegalStateException when
    // there is none.
    OrdQuery[] querys = ord.parse();
    for (int queryIndex=0;queryIndex<querys.length;queryIndex++)
      if (querys[queryIndex] instanceof FilePath)
        return (FilePath)querys[queryIndex];

    throw new IllegalStateException(
      "The given ord should have described a file. Please have my program fixed.");
  }
}
