// Stand-in for the Niagara framework (com.tridium.basicdriver.comm.Comm): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

import javax.baja.sys.BRelTime;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

/**
 * The session layer of a basic network: one request at a time goes out on
 * the line; the comm receiver's thread reads what comes back, and the
 * request turns it into its response. No answer within the response
 * timeout, after the retries, gives null.
 */
public abstract class Comm
{
  public Comm(BBasicNetwork network, CommReceiver receiver)
  {
    this.network = network;
    this.receiver = receiver;
  }

  public BBasicNetwork getNetwork()
  {
    return network;
  }

////////////////////////////////////////////////////////////////
// Line
////////////////////////////////////////////////////////////////

  /** Open the line and start the receiver thread. */
  public final synchronized void start()
    throws Exception
  {
    if (open) return;
    openLine();
    open = true;
    receiver.start(this, getLineInputStream());
  }

  /** Stop the receiver and close the line. */
  public final synchronized void stop()
  {
    if (!open) return;
    open = false;
    receiver.stopReceiving();
    try
    {
      closeLine();
    }
    catch (Exception e)
    {
      network.getLog().error("Closing the comm of " + network.getName(), e);
    }
    synchronized (pendingLock)
    {
      pendingLock.notifyAll();
    }
  }

  public boolean isOpen()
  {
    return open && receiver.isReceiving();
  }

  /** Open the physical line. */
  protected abstract void openLine()
    throws Exception;

  /** Close the physical line: a read blocked on it then fails. */
  protected abstract void closeLine()
    throws Exception;

  protected abstract InputStream getLineInputStream();

  protected abstract OutputStream getLineOutputStream();

////////////////////////////////////////////////////////////////
// Transactions
////////////////////////////////////////////////////////////////

  /**
   * Send a request and wait for its response.
   * @param request the request
   * @param responseTimeout how long to wait for an answer to each try (null: the network's)
   * @param retryCount how many more tries after the first
   * @return the response, or null if none came
   * @throws RuntimeException what the request's toResponse threw on the answer (a bad CRC ...)
   */
  public Message transmit(Message request, BRelTime responseTimeout, int retryCount)
  {
    long timeout = (responseTimeout == null ? network.getResponseTimeout() : responseTimeout).getMillis();
    if (timeout <= 0) timeout = 1;
    if (retryCount < 0) retryCount = 0;

    // the request's bytes: its own errors go to the caller
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    request.write(buf);
    byte[] bytes = buf.toByteArray();

    transactionLock.lock();
    try
    {
      for (int attempt = 0; attempt <= retryCount; ++attempt)
      {
        if (!isOpen())
        {
          network.getLog().trace(network.getName() + ": comm not open, no answer to " + request);
          return null;
        }
        synchronized (pendingLock)
        {
          pending = request;
          response = null;
          failure = null;
        }
        receiver.initReceiveState(request);
        try
        {
          OutputStream out = getLineOutputStream();
          out.write(bytes);
          out.flush();
        }
        catch (IOException e)
        {
          network.getLog().error(network.getName() + ": cannot write " + request, e);
          clearPending();
          return null;
        }

        synchronized (pendingLock)
        {
          long deadline = System.currentTimeMillis() + timeout;
          long left = timeout;
          while (response == null && failure == null && open && left > 0)
          {
            try
            {
              pendingLock.wait(left);
            }
            catch (InterruptedException e)
            {
              Thread.currentThread().interrupt();
              pending = null;
              return null;
            }
            left = deadline - System.currentTimeMillis();
          }
          Message r = response;
          RuntimeException f = failure;
          pending = null;
          response = null;
          failure = null;
          if (r != null) return r;
          if (f != null) throw f;
        }
        if (network.getLog().isTraceOn())
          network.getLog().trace(network.getName() + ": no answer to " + request + " (try " + (attempt + 1) + ")");
      }
      return null;
    }
    finally
    {
      transactionLock.unlock();
    }
  }

  private void clearPending()
  {
    synchronized (pendingLock)
    {
      pending = null;
      response = null;
      failure = null;
    }
  }

  /** Called on the receiver's thread with each message read off the line. */
  void received(ReceivedMessage message)
  {
    synchronized (pendingLock)
    {
      if (pending == null || response != null || failure != null)
      {
        if (network.getLog().isTraceOn())
          network.getLog().trace(network.getName() + ": unsolicited message dropped: " + message.toDebugString());
        return;
      }
      try
      {
        Message r = pending.toResponse(message);
        if (r != null)
        {
          response = r;
          pendingLock.notifyAll();
        }
      }
      catch (RuntimeException e)
      {
        // the request could not read its answer: the sender gets the exception
        failure = e;
        pendingLock.notifyAll();
      }
    }
  }

  /** Called by the receiver when its thread ends on a broken line. */
  void receiverEnded()
  {
    synchronized (pendingLock)
    {
      pendingLock.notifyAll();
    }
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private final BBasicNetwork network;
  private final CommReceiver receiver;
  private final ReentrantLock transactionLock = new ReentrantLock(true);
  private final Object pendingLock = new Object();
  private Message pending;
  private Message response;
  private RuntimeException failure;
  private volatile boolean open;
}
