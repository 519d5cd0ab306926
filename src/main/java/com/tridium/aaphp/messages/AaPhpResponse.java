/*
 * Base class for parsed replies. The constructor reads the response type from an AaPhpInputStream
 * first. Only when that type is '?' does it go on to read the error class, number and message, in
 * that order; otherwise all three stay null. Replies are never sent, so write and toResponse
 * always throw.
 */
package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.OutputStream;

/**
 * AaPhpResponse
 *
 */
public abstract class AaPhpResponse extends Message implements AaPhpMessageConst
{
// Public
  public char getResponseType()
  {
    return responseType;
  }

  /**
   * Only '?' counts as an error; any other type char, including '/', is treated as success.
   */
  public boolean isError()
  {
    boolean result = false;
    if (responseType == '?')
      result = true;
    return result;
  }


// Message
  public void write(OutputStream out)
  {
    throw new IllegalStateException("Response messages should not be sent out the comm port.");
  }

  public Message toResponse(ReceivedMessage message)
  {
    throw new IllegalStateException("There are no responses to a response message.");
  }

  public String toDebugString()
  {
    StringBuffer result = new StringBuffer();
    // Should do something about this.
    return result.toString();
  }

  public String getErrorMsg()
  {
    return errorMessage;
  }

  public String getErrorNumber()
  {
    return errorNumber;
  }

  public String getErrorClass()
  {
    return errorClass;
  }


  public AaPhpResponse(AaPhpInputStream aapin)
  {
    // The type must be read first, because isError decides whether the three error fields follow
    // in the stream.
    responseType = aapin.readResponseType();
    if (isError())
    {
      errorClass = aapin.readErrorClass();
      errorNumber = aapin.readErrorNumber();
      errorMessage = aapin.readErrorMessage();
    }
    else
    {
      // The fields are final, so both branches must assign them; the getters return null for
      // successful replies.
      errorClass = null;
      errorNumber = null;
      errorMessage = null;
    }
  }

  final char responseType;
  final String errorClass;
  final String errorNumber;
  final String errorMessage;
}
