package com.tridium.aaphp.messages;

/**
 * Response to an open file request, carrying the size of the file.
 */
public class AaPhpOpenFileResponse 
  extends AaPhpResponse
{
  public int getFileSize()
  {
    return fileSize;
  }
  
  /**
   * Constructor
   */
  public AaPhpOpenFileResponse(int unitNumberAddress, AaPhpInputStream inp)
  {
    super(inp);
    // An error reply leaves fileSize at Integer.MIN_VALUE.
    if (isError())
      this.fileSize = Integer.MIN_VALUE;
    else 
    {
      // The size starts after one character. For example, "x3412" yields 4660.
      inp.read(); // skip one character
      this.fileSize = inp.readRawDataHex16();
    }
  }
  
  /**
   * size of file
   */
  final int fileSize;
  
}
