package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.util.AaPhpFileSupport;
import com.tridium.fox.session.Fox;
import com.tridium.fox.session.FoxSession;
import com.tridium.fox.sys.file.BFileChannel;
import com.tridium.fox.sys.file.BFoxFileStore;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Structure for file transfer operations.
 */
public class BAaPhpRecvFileJobParam extends BStruct
{
////////////////////////////////////////////////////////////////
// Property "recvFileParam"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>recvFileParam</code> property.
   */
  public static final Property recvFileParam = newProperty(0, new BAaPhpRecvFileParam(), null);

  /**
   * Get the <code>recvFileParam</code> property.
   */
  public BAaPhpRecvFileParam getRecvFileParam() { return (BAaPhpRecvFileParam)get(recvFileParam); }

  /**
   * Set the <code>recvFileParam</code> property.
   */
  public void setRecvFileParam(BAaPhpRecvFileParam v) { set(recvFileParam, v, null); }

////////////////////////////////////////////////////////////////
// Property "clientSessionId"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>clientSessionId</code> property.
   */
  public static final Property clientSessionId = newProperty(Flags.HIDDEN, -1, null);

  /**
   * Get the <code>clientSessionId</code> property.
   */
  public int getClientSessionId() { return getInt(clientSessionId); }

  /**
   * Set the <code>clientSessionId</code> property.
   */
  public void setClientSessionId(int v) { setInt(clientSessionId, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The {@link Type} assigned to this {@code Object}.
   */
  public Type getType()
    {
      return TYPE;
    }

  /** The Type of this Object */
  public static final Type TYPE = Sys.loadType(BAaPhpRecvFileJobParam.class);

  /**
   * Open the destination for writing: locally when no client session id is
   * set, otherwise through the file channel of the client's fox session.
   */
  public OutputStream getOutputStreamForServer()
    throws Exception
  {
    // -1 is the default of clientSessionId and means no client session: the destination ord is
    // resolved and written in this station. The resolved object must be a BIFile or the cast
    // fails.
    if (getClientSessionId() == -1)
      return ((BIFile)getRecvFileParam().getDestination().resolve().get()).getOutputStream();

    // Any other id must name a live fox session. A stale or unknown id gives null and an
    // IOException, never a fallback to a local write.
    FoxSession session = Fox.getSession(getClientSessionId());
    if (session == null)
      throw new IOException("Invalid fox session id: " + getClientSessionId());

    BFileChannel fc = session.conn().getChannels().getFileChannel();
    // The destination ord is turned into a path in the client's file store, so it is written on
    // the client side of the session.
    FilePath fp = AaPhpFileSupport.getFilePath(getRecvFileParam().getDestination());

    // The file is made through the channel first, then the write stream is opened on it. The
    // caller must close the returned stream.
    fc.makeFile(null, fp);
    return fc.write(new BFoxFileStore(null, fp));
  }

}
