// Stand-in for the Niagara framework (com.tridium.basicdriver.message.ReceivedMessage): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.message;

/**
 * What a comm receiver reads off the line for one response; the request
 * it answers turns it into a response message.
 */
public abstract class ReceivedMessage
{
  /** A readable form of this message for logs. */
  public String toDebugString()
  {
    return getClass().getName();
  }
}
