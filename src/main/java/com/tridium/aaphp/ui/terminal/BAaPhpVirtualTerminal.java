/*
 * Workbench view that runs an interactive terminal session with an AaPhp device through a
 * BAaPhpVirtualTerminalJob. Start submits the job on the loaded device, resolves it and subscribes
 * to its events. Keystrokes from AaPhpTextController reach exec, which hands them to the job as
 * commands, and text the job fires as textReceived is appended to the output pane, where
 * backspaces delete characters already shown. Stop, or leaving the view while a job runs, cancels
 * the job, and job completion re-enables Start, so the two commands always have opposite enabled
 * states.
 */
package com.tridium.aaphp.ui.terminal;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.job.BAaPhpVirtualTerminalJob;
import com.tridium.platform.ui.util.BTextOutputPane;
import com.tridium.platform.ui.util.LimitedTextModel;

import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.Position;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.ByteArrayUtil;
import javax.baja.workbench.view.BWbComponentView;

/**
 * A virtual terminal view for an AaPhp device.
 */
public class BAaPhpVirtualTerminal extends BWbComponentView
{

  public String getDisplayText() { return getString(displayText); }
  public void setDisplayText(String v) { setString(displayText, v, null); }

  /**
   * Invokes the finalScrollFix action, which is handled by doFinalScrollFix. The scheduled ticket
   * fires the same action after its delay.
   */
  public void finalScrollFix() { invoke(finalScrollFix, null, null); }

  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Virtual Terminal Implementation
////////////////////////////////////////////////////////////////

  public void doLoadValue(BObject object, Context context)
  {
    // Keeps the device the view is loaded with. StartConsole submits jobs against it, so it needs
    // this set first.
    this.device= (BAaPhpDevice) object;
  }

  public void deactivated()
  {
    // Stop is enabled only while a started job has not been stopped or completed. Leaving the view
    // therefore cancels a live job and otherwise does nothing, and a failure is printed, not
    // thrown.
    if (cmdStopConsole.isEnabled())
    {
      try
      {
        cmdStopConsole.doInvoke();
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  public void exec(String str) {

    // The job is sent Enter as a carriage return, so any line feed becomes '\r'. Input arriving
    // while no job exists is dropped.
    str = str.replace('\n','\r');
    try {
      if (consoleJob!=null) consoleJob.setCommand(BString.make(str));
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  public void handleComponentEvent(BComponentEvent event)
  {
    super.handleComponentEvent(event);
    // Only events from the current job are handled, so events arriving after Stop has cleared
    // consoleJob are ignored.
    if (consoleJob == null) return;

    if (event.getSourceComponent()==consoleJob)
    {

      // The flag makes completion handling run once even if the finished job keeps firing events.
      // StartConsole clears it for the next job.
      if (consoleJob.getJobState().isComplete()&& !consoleJobComplete)
      {
        consoleJobComplete = true;
        cmdStartConsole.setEnabled(true);
        cmdStopConsole.setEnabled(false);
        return;
      }
      if (event.getId()==BComponentEvent.TOPIC_FIRED&&
            event.getSlotName()=="textReceived")
      {
        // Each received chunk cancels the pending scroll and schedules a new one a second later.
        // The final scroll therefore runs once, about a second after the last chunk arrives.
        if (scrollFixTicket!=null) scrollFixTicket.cancel();
        scrollFixTicket = Clock.schedule(this,BRelTime.makeSeconds(1),finalScrollFix,null);
        String text = ((BString)event.getValue()).getString();
        // Text holding a backspace is replayed piece by piece, so the backspace deletes what is
        // already on screen instead of being inserted.
        if (text.indexOf(AaPhpTextController.BACKSPACE)!=-1) appendStringWithBackspace(text);
        else {
          console.append(text);
        }
        console.getEditor().requestFocus();
      }

    }
  
  
  }
  /**
   * Appends the text before each backspace and then deletes one character. For "ab\bc": index 2
   * appends "ab", the backspace removes "b", and text becomes "c". The next index is -1, so
   * substring(0,-1) throws, and the catch appends the remaining "c", leaving "ac" on screen.
   */
  private final void appendStringWithBackspace(String text) {    
    // A one-character text reaching here contains a backspace, so it is the backspace alone.
    if (text.length()==1) {
      backspace();
      return;
    }
    try {  
      
       int index = 0;;
       while(index!=-1) {
        System.out.println(ByteArrayUtil.toHexString(text.getBytes()));
        index = text.indexOf(AaPhpTextController.BACKSPACE);
        System.out.println("index:"+index);
        // A backspace at index 0 has nothing before it to append, so only the deletion runs.
        if (index!=0)console.append(text.substring(0,index));
        backspace();
        text = text.substring(index+1);
      
       }
     
    }catch (StringIndexOutOfBoundsException e ) {
      console.append(text);
    }
  }
  /**
   * Deletes the single character before the caret on the caret's line, by removing the model range
   * from column-1 to column.
   */
  private final void backspace() {
    Position caretPosition = console.getEditor().getCaretPosition();
    console.getEditor().getModel().remove(new Position(caretPosition.line,caretPosition.column-1),
                 new Position(caretPosition.line,caretPosition.column));

  }

  public void scrollToEnd()
  {
    console.scrollToEnd();
  }
  /**
   * Runs when the scheduled ticket fires. Clearing the field leaves no ticket for the next chunk
   * to cancel.
   */
  public void doFinalScrollFix()
  {
    console.scrollToEnd();
    scrollFixTicket = null;
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  public static final Property displayText = newProperty(0, "", null);




  /**
   * Action behind finalScrollFix(), scheduled one second after received text.
   */
  public static final Action finalScrollFix = newAction(0, null);


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  public static final Type TYPE = Sys.loadType(BAaPhpVirtualTerminal.class);
  static final UiLexicon lexicon = new UiLexicon(BAaPhpVirtualTerminal.class);
 ///////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////

   public static final int BUFFER_SIZE     = 500;
   static final BImage icon = BImage.make("module://icons/x16/textFileEditor.png");



 ///////////////////////////////////////////////////////////////////////////
 // Fields
 ///////////////////////////////////////////////////////////////////////////

   BTextOutputPane console;
   StartConsole cmdStartConsole;
   StopConsole cmdStopConsole;
   BAaPhpDevice device;
   /**
    * True once the current job's completion has been handled. It is reset by StartConsole.
    */
   boolean consoleJobComplete;
   /**
    * Current job and its ord. Both are null until Start runs and again after Stop.
    */
   BAaPhpVirtualTerminalJob consoleJob;
   BOrd jobOrd;
   /**
    * Pending delayed scroll, or null when none is scheduled.
    */
   private Clock.Ticket scrollFixTicket;


////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
    private final void initFields() {
        cmdStartConsole = new StartConsole(this);
        cmdStopConsole= new StopConsole(this);
      consoleJobComplete = false;
      this.consoleJob = null;
      this.jobOrd = null;

    }
  public BAaPhpVirtualTerminal()
  {

    this.initFields();
    console = new BTextOutputPane();
    console.setUseAutoScroll(true);
    // Keyboard input goes through AaPhpTextController, which sends typed characters to exec
    // instead of editing the pane.
    console.getEditor().setController(new AaPhpTextController(this));
    console.getEditor().setModel(new LimitedTextModel());
    this.setTransferWidget(console.getEditor());

   BGridPane bottomPane = new BGridPane();
   bottomPane.setColumnCount(2);
   bottomPane.add(null,new BButton(this.cmdStartConsole));
   bottomPane.add(null,new BButton(this.cmdStopConsole));
   // Start is offered first. Stop becomes available only once a job exists.
   this.cmdStopConsole.setEnabled(false);
   this.cmdStartConsole.setEnabled(true);
    BEdgePane edge = new BEdgePane();
    edge.setCenter(console);
    edge.setBottom(new BBorderPane(bottomPane,10d,0d,0d,0d));

    setContent(edge);
    registerForComponentEvents(console);
    console.getEditor().requestFocus();


  }

    class StopConsole extends Command {
      StopConsole(BWidget widget) {
        super(widget,lexicon,"stopVirtualTerminal");

      }

      public CommandArtifact doInvoke() throws Exception {
        // Stop is enabled only after Start has set consoleJob. Nulling it makes later events from
        // the cancelled job, and later typing, be ignored.
        consoleJob.cancel();
        consoleJob = null;
        jobOrd = null;
        cmdStartConsole.setEnabled(true);
        setEnabled(false);
        return null;
      }
    }
    class StartConsole extends Command {

      StartConsole(BWidget widget) {
        super(widget,lexicon,"startVirtualTerminal");
      }

      public CommandArtifact doInvoke() throws Exception {
        // The device returns the new job's ord. Its component space is synced before the ord is
        // resolved against the device.
        jobOrd = device.submitVirtualTerminalJob();
        device.getComponentSpace().sync();
        consoleJob= (BAaPhpVirtualTerminalJob)jobOrd.get(device);
        consoleJobComplete = false;
        // Subscribing routes the job's textReceived topics and state changes to
        // handleComponentEvent.
        registerForComponentEvents(consoleJob);

        cmdStopConsole.setEnabled(true);
        setEnabled(false);

        return null;
      }
    }
  }
