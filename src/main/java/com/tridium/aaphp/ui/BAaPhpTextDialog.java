/*
 * Shows a text pane's content in a dialog with Save and Finish buttons and lets the user write
 * that text to a file. The constructor links each button's actionPerformed to the save or done
 * action, so clicks arrive at doSave and doDone. doSave asks for a target through a save file
 * chooser opened in the system home and streams the pane's editor model into the chosen file.
 * doDone and the window's close box both end in close.
 */
package com.tridium.aaphp.ui;

import com.tridium.platform.ui.util.BTextOutputPane;
import com.tridium.ui.file.BNFileChooser;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 *The BAaPhpTextDialog displays a BTextOutputPane with save and done buttons
 *
 */
public class BAaPhpTextDialog
   extends BDialog
{

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

   public static final Action save = newAction(0, null);
   public void save() { invoke(save, null, null); }

   public static final Action done = newAction(0, null);
   public void done() { invoke(done, null, null); }
   public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

   public static final Type TYPE = Sys.loadType(BAaPhpTextDialog.class);


////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

   final BTextOutputPane textOutputPane;
   /**
    * Default file name that promptForResultsFileOrd puts into the save chooser.
    */
   final String          saveName;


////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

   public BAaPhpTextDialog(BWidget owner, String title, BTextOutputPane textOutputPane, String saveName)
   {
      super(owner, title, true);


      BButton saveBtn  = new BButton(new Command(this, Lexicon.make("bajaui"), "commands.save"));
      BButton doneBtn  = new BButton(new Command(this, Lexicon.make("bajaui"), "wizard.finish"));

      BGridPane buttons = new BGridPane();
      buttons.add("save", saveBtn);
      buttons.add("done", doneBtn);

      // Clicks go through the dialog's save and done actions, so doSave and doDone run instead of
      // a handler on the button.
      linkTo(saveBtn, BButton.actionPerformed, BAaPhpTextDialog.save);
      linkTo(doneBtn, BButton.actionPerformed, BAaPhpTextDialog.done);

      // With these minimums the text area keeps at least 200 by 200 when the dialog is sized and
      // centered on its owner below.
      BConstrainedPane scrollPane = new BConstrainedPane(textOutputPane);

      scrollPane.setMinWidth(200.0);
      scrollPane.setMinHeight(200.0);

      BEdgePane edgePane = new BEdgePane();
      edgePane.setCenter(scrollPane);
      edgePane.setBottom(buttons);

      setContent(edgePane);
      setBoundsCenteredOnOwner();

      this.textOutputPane     = textOutputPane;
      this.saveName           = saveName;
   }

   public void doDone()
   {
      // Calls windowClosing with a null event, so Done and the window's close box take the same
      // path.
      windowClosing(null);
   }

   public void windowClosing(BWindowEvent event)
   {
      close();
   }

   public void doSave()
   {
      // Any exception from the chooser, the ord lookup or the write is caught below and shown
      // through error with its text.
      try
      {
         // A null ord means no file was chosen, and nothing is written.
         BOrd ord = promptForResultsFileOrd();

         if (ord != null)
         {
            OutputStream     fileOutputStream = ((BIFile)ord.get()).getOutputStream();
            // No charset is given, so the writer uses the platform default encoding.
            OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
            try
            {
               // Writes the editor model's whole text, and flush pushes buffered characters to the
               // file stream before the finally block closes it.
               textOutputPane.getEditor().getModel().write(writer);
               writer.flush();
            }
            finally
            {
               // Closing in finally also closes the underlying file stream when the write throws.
               writer.close();
            }
         }
      }
      catch (Exception e) { error(this, e.toString(), e.toString(), e); }
   }

   private final BOrd promptForResultsFileOrd() throws Exception
   {
      // Opens a save chooser in the system home with saveName filled in; show returns the chosen
      // ord, or null, which doSave treats as no file chosen.
      BNFileChooser chooser = BNFileChooser.makeSave(this);
      chooser.setDefaultFileName(saveName);
      chooser.setCurrentNavDirectory(BFileSystem.INSTANCE.getSysHome());
      return chooser.show();
   }
 }
