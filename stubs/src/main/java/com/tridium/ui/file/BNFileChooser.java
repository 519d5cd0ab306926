// Stand-in for Niagara Workbench (com.tridium.ui.file.BNFileChooser): written from what the aaphp module calls, not Tridium's code.
package com.tridium.ui.file;

import java.lang.reflect.Method;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.IFileFilter;
import javax.baja.naming.BOrd;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.DialogAnswers;

/**
 * A file chooser (open or save). show() logs what it shows and takes its
 * answer from DialogAnswers:
 *   a path (a/b.txt)   the file a/b.txt under the station home: local:|file:!/a/b.txt
 *   an ord (x:...)     that ord
 *   ok                 the current file (setCurrentDirectory with a file's ord), else the
 *                      default file name in the current folder; null if neither
 *   cancel, or none    null
 */
public class BNFileChooser
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNFileChooser.class);

  public static BNFileChooser makeOpen(BWidget owner)
  {
    return new BNFileChooser(owner, false);
  }

  public static BNFileChooser makeSave(BWidget owner)
  {
    return new BNFileChooser(owner, true);
  }

  public BNFileChooser()
  {
    this(null, false);
  }

  protected BNFileChooser(BWidget owner, boolean save)
  {
    this.owner = owner;
    this.save = save;
  }

  public void setTitle(String title) { this.title = title; }

  public void setDefaultFileName(String name) { this.defaultFileName = name; }

  /** Start in this folder. */
  public void setCurrentNavDirectory(BIFile dir)
  {
    this.currentDir = dir == null ? null : dir.getFilePath();
    this.currentFile = null;
  }

  /** Start at this ord: a folder, or a file (which is then the current file). */
  public void setCurrentDirectory(BOrd ord)
  {
    if (ord == null || ord.isNull()) return;
    try
    {
      Object o = ord.get();
      if (o instanceof BIFile && ((BIFile)o).isDirectory())
      {
        currentDir = ((BIFile)o).getFilePath();
        currentFile = null;
        return;
      }
      if (o instanceof BIFile) currentDir = ((BIFile)o).getFilePath().getParent();
    }
    catch (RuntimeException e)
    {
      // an ord that does not resolve is still shown as the current file
    }
    currentFile = ord;
  }

  public void setCurrentFilter(IFileFilter filter) { this.filter = filter; }

  /** The chosen file's ord, or null when canceled (see the class comment). */
  public BOrd show()
  {
    StringBuilder text = new StringBuilder();
    text.append(save ? "save" : "open");
    text.append("; folder ").append(currentDir == null ? "file:!/" : currentDir.toString());
    if (currentFile != null) text.append("; current file ").append(currentFile);
    if (defaultFileName != null) text.append("; default name ").append(defaultFileName);
    if (filter != null) text.append("; filter ").append(describe(filter));
    String a = DialogAnswers.take(save ? "file chooser save" : "file chooser open", title == null ? "" : title, text.toString());
    if (a == null) return null;
    a = a.trim();
    if (a.length() == 0 || a.equalsIgnoreCase("cancel")) return null;
    if (a.equalsIgnoreCase("ok"))
    {
      if (currentFile != null && !save) return currentFile;
      if (defaultFileName == null)
      {
        if (currentFile != null) return currentFile;
        return null;
      }
      FilePath dir = currentDir == null ? new FilePath("!/") : currentDir;
      return BOrd.make("local:|" + dir.merge(defaultFileName));
    }
    if (a.indexOf(':') > 0) return BOrd.make(a);
    while (a.startsWith("/")) a = a.substring(1);
    if (a.startsWith("!")) a = a.substring(1);
    while (a.startsWith("/")) a = a.substring(1);
    return BOrd.make("local:|file:!/" + a);
  }

  private static String describe(IFileFilter f)
  {
    try
    {
      Method m = f.getClass().getMethod("getDescription", Context.class);
      m.setAccessible(true);
      return String.valueOf(m.invoke(f, new Object[] { null }));
    }
    catch (Exception e)
    {
      return f.getClass().getName();
    }
  }

  private final BWidget owner;
  private final boolean save;
  private String title;
  private String defaultFileName;
  private FilePath currentDir;
  private BOrd currentFile;
  private IFileFilter filter;
}
