// Stand-in for the Niagara framework (com.tridium.basicdriver.comm.CommReceiver): written from what the aaphp module calls, not Tridium's code.
package com.tridium.basicdriver.comm;

import java.io.IOException;
import java.io.InputStream;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

/**
 * Reads messages off a comm's line on its own thread: receive() is called
 * again and again, and each message it returns goes to the request waiting
 * for an answer. The thread ends when the line is closed.
 */
public abstract class CommReceiver
  implements Runnable
{
  /** Read one message from getInputStream(). */
  protected abstract ReceivedMessage receive()
    throws Exception;

  /** Called before each request is sent, to get ready for its answer. */
  public void initReceiveState(Message request)
  {
  }

  /** The line's bytes from the device. */
  protected InputStream getInputStream()
  {
    return in;
  }

  public boolean isReceiving()
  {
    return alive;
  }

  synchronized void start(Comm comm, InputStream in)
  {
    this.comm = comm;
    this.in = in;
    this.alive = true;
    thread = new Thread(this, "BasicDriver:Receive:" + comm.getNetwork().getName());
    thread.setDaemon(true);
    thread.start();
  }

  synchronized void stopReceiving()
  {
    alive = false;
  }

  public void run()
  {
    while (alive)
    {
      try
      {
        ReceivedMessage m = receive();
        if (m != null && alive) comm.received(m);
      }
      catch (IOException e)
      {
        if (alive) comm.getNetwork().getLog().error(comm.getNetwork().getName() + ": line failed", e);
        break;
      }
      catch (Exception e)
      {
        if (!alive) break;
        comm.getNetwork().getLog().error(comm.getNetwork().getName() + ": receive failed", e);
      }
    }
    alive = false;
    comm.receiverEnded();
  }

  private volatile boolean alive;
  private Comm comm;
  private InputStream in;
  private Thread thread;
}
