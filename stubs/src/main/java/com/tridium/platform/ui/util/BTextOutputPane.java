// Stand-in for Niagara Workbench (com.tridium.platform.ui.util.BTextOutputPane): written from what the aaphp module calls, not Tridium's code.
package com.tridium.platform.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.text.BTextEditor;

/**
 * A pane showing output text: a read only text editor (child slot editor)
 * to which text is appended.
 */
public class BTextOutputPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextOutputPane.class);

  public BTextOutputPane()
  {
    BTextEditor e = new BTextEditor();
    e.setEditable(false);
    add("editor", e);
  }

  public BTextEditor getEditor()
  {
    return (BTextEditor)get("editor");
  }

  /** Add text at the end of the output. */
  public void append(String text)
  {
    BTextEditor e = getEditor();
    e.getModel().append(text);
    if (autoScroll) scrollToEnd();
  }

  public String getText()
  {
    return getEditor().getText();
  }

  public void setUseAutoScroll(boolean b)
  {
    autoScroll = b;
  }

  public void scrollToEnd()
  {
    scrolledToEnd = true;
  }

  private volatile boolean autoScroll;
  private volatile boolean scrolledToEnd;
}
