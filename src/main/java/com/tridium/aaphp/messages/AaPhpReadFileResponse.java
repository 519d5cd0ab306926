/*
 * Holds the data bytes of a file-read reply, read as hex bytes right after the base class parses
 * the header.
 */
package com.tridium.aaphp.messages;

public class AaPhpReadFileResponse extends AaPhpResponse
{
  /**
   * Copies from the start of recvData into iobytes, beginning at ioffset and stopping at whichever
   * ends first. For example, 10 bytes copied to offset 4 with endOffset 8 copies only 4.
   */
  public void copyBytesInto(byte[] iobytes, int ioffset, int endOffset)
  {
    for(int i = 0; (i < recvData.length) && (ioffset < endOffset); i++, ioffset++)
    {
      iobytes[ioffset] = recvData[i];
    }
  }

  public byte[] getRecvData()
  {
    return recvData;
  }

  public AaPhpReadFileResponse(int unitNumberAddress, AaPhpInputStream ais)
  {
    super(ais);
    this.recvData = ais.readHexBytes();
  }

  final byte[] recvData;
}
