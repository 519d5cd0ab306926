package com.tridium.aaphp.ui;

import com.tridium.platform.ui.util.BTextOutputPane;
import com.tridium.ui.file.BNFileChooser;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.baja.file.BIFile;
import javax.baja.file.IFileFilter;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.ui.BWidget;

/**
 * AaPhpTextFileCompare is used to show the differences between two sequential
 * text files in a BTextOutputPane.
 *
 */
public class AaPhpTextFileCompare
{
// //////////////////////////////////////////////////////////////////////////
// Widget Stuff
// //////////////////////////////////////////////////////////////////////////
  final BTextOutputPane outputPane;
  /**
   * Printed as "Now" in the output.
   */
  final BIFile file1; // the new file, which was just created
  /**
   * Printed as "Was" in the output.
   */
  final BIFile file2; // the older file, which we now compare to the new one
  /**
   * simple static wrapper for convenience
   */
  public static BOrd promptForFile(BWidget root, String dialogTitle,
    BOrd filePath, IFileFilter filter)
  {
    BNFileChooser dlg = BNFileChooser.makeOpen(root);
    dlg.setTitle(dialogTitle);
    dlg.setCurrentDirectory(filePath);
   
    // With a null filter the chooser keeps its default filter.
    if (null != filter)
    {
      dlg.setCurrentFilter(filter);
    }
   
    return dlg.show();
  }
   
  public void compareOutLn(String line)
  {
    outputPane.append(line);
    outputPane.append("\n");
  }

  /**
   * sets off the comparison of two text file
   *
   * The compare method starts a separate thread to read both files and compare
   * line by line and sends output to a BTextOutputPane.
   */
  public void compareAsync()
  {
    // Reading and comparing run on a separate thread so the caller is not blocked; output is
    // appended from that thread.
    Thread compareThread = new Thread(new AsyncCompare());
    compareThread.start();
  }

  //////////////////////////////////////////////////////////////////////////
  // Construction
  //////////////////////////////////////////////////////////////////////////
  public AaPhpTextFileCompare(BTextOutputPane outputPane, BIFile file1, BIFile file2)
  {
    this.outputPane = outputPane;
    this.file1 = file1;
    this.file2 = file2;
  }
  
  //------------------------------------------------------------------------
  class AsyncCompare
    implements Runnable
  {
    /**
     * The enclosing compare object, giving access to its files and output pane.
     */
    final AaPhpTextFileCompare compare;
    
    public void run()
    {
      try
      {
        BufferedReader in1 = new BufferedReader(new InputStreamReader(compare.file1.getInputStream()),
        80);
    
        BufferedReader in2 = new BufferedReader(new InputStreamReader(compare.file2.getInputStream()),
        80);
        
        String newLn = "";
        String oldLn = "";
        boolean sawDiff = false;
        int lnCnt1 = 0;
        int lnCnt2 = 0;
    
        // add header for the output
        compare.compareOutLn("Comparing files:");
        compare.compareOutLn("Was: " + compare.file2.getFilePath());
        compare.compareOutLn("Now: " + compare.file1.getFilePath());
        compare.compareOutLn("===========================================================================================================");
    
        // Stops only when both files are exhausted, so leftover lines in the longer file are each
        // reported against "<<Empty>>".
        while (!((newLn == null) && (oldLn == null)))
        {
          // skip empty lines in the "new file"
          do 
          {
            lnCnt1++;
            newLn = in1.readLine();
          } while (!((newLn == null) || (newLn.trim().length() != 0)));
    
          // skip empty lines in the "older" file
          do 
          {
            lnCnt2++;
            oldLn = in2.readLine();
          } while (!((oldLn == null) || (oldLn.trim().length() != 0)));
    
          // sanity check
          if ( ((oldLn == null) && (newLn == null)) || // we've run out of both files
          ((oldLn != null) && (newLn != null) && // they contain the same line
            oldLn.equals(newLn))) 
          {
            continue;
          }
    
          String newEscapedLn = "";
          String oldEscapedLn = "";
          if (newLn == null)
          { // we have run out of lines in the new file
            newEscapedLn = "<<Empty>>";
          }
          else if (newLn.trim().length() == 0)
          {
            newEscapedLn = SlotPath.escape(newLn);
          }
          else 
          {
            newEscapedLn = newLn;
          }
    
          if (oldLn == null)
          { // we have run out of lines in the older file
            oldEscapedLn = "<<Empty>>";
          }
          else if (oldLn.trim().length() == 0)
          {
            oldEscapedLn = SlotPath.escape(oldLn);
          }
          else
          {
            oldEscapedLn = oldLn;
          }
    
          // write the line pair to output
          compare.compareOutLn("Difference:");
          compare.compareOutLn("Was: " + oldEscapedLn + "[Line " + lnCnt2 + ']');
          compare.compareOutLn("Now: " + newEscapedLn + "[Line " + lnCnt1 + ']');
          compare.compareOutLn("===========================================================================================================");
          sawDiff = true;
        }
          
          
        // Blank and whitespace-only lines are skipped, so files that differ only in them report no
        // changes.
        if (sawDiff == false)
        { 
          // we ran through the whole file without finding a different line
          compare.compareOutLn("No changes detected.");
        }
        
        in2.close();
        in1.close();
        
      }
      catch (Exception ex)
      {
        // Failures go to the output pane and also to standard output with a stack trace.
        compare.compareOutLn(ex.toString() + "[Stack Trace in Workbench Stdout]");
        System.out.println(ex.toString());
        ex.printStackTrace();
      }

      
    }
    
    AsyncCompare()
    {
      compare = AaPhpTextFileCompare.this;

    }
  }
}
