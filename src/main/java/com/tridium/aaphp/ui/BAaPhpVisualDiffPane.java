/*
 * Compares two lists of text lines and shows the result as two side-by-side columns, or prints it
 * as prefixed text. computeDiff reads both sides into string arrays, builds a longest common
 * subsequence table in getComparisonResults, and walks it into runs of matched, deleted and added
 * lines kept in comparisonResults. It then clears both grid panes and adds one label row per line
 * to each, with placeholders so the columns stay row-aligned; a deletion run directly followed by
 * an addition run is shown as a change. printText replays the stored runs into a writer, so it
 * needs a prior computeDiff. The left column's vertical scrolling follows the right scroller.
 */
package com.tridium.aaphp.ui;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

import javax.baja.file.BIFile;
import javax.baja.file.FileUtil;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.event.BScrollEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BSplitPane;
import javax.baja.util.Array;
import javax.baja.util.TextUtil;

/**
 *This class ui to display change results
 *
 */
public class BAaPhpVisualDiffPane
   extends BEdgePane
{

////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

   public static final Action rightVScroll = newAction(0, new BScrollEvent(), null);
   public void rightVScroll(BScrollEvent event) { invoke(rightVScroll, event, null); }
   public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

   public static final Type TYPE = Sys.loadType(BAaPhpVisualDiffPane.class);

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

   private static final double LN_10 = Math.log(10);

   /**
    * Run kinds stored in ComparisonResult.type; computeDiff and printText throw
    * IllegalStateException on any other value.
    */
   private static final int DIFF_MATCH = 0;
   private static final int DIFF_DELETE = -1;
   private static final int DIFF_ADD = 1;

   /**
    * Runs from the last computeDiff in file order, and the only input printText reads.
    */
   ComparisonResult[] comparisonResults;

   /**
    * file1Scroller holds the left column and file2Scroller the right; only the right one shows a
    * vertical bar, and it drives both.
    */
   BScrollPane  file1Scroller;
   BScrollPane  file2Scroller;

   /**
    * One-column grids with one label per row; each run adds the same number of rows to both, so a
    * line and its counterpart sit side by side.
    */
   BGridPane file1Pane;
   BGridPane file2Pane;

////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

   public void doRightVScroll(BScrollEvent event)
   {
      // Left scroller control scroll
      file1Scroller.doVscroll(event);
   }

////////////////////////////////////////////////////////////////
// Implementation methods
////////////////////////////////////////////////////////////////
   private int lineNumberWidth;

   /**
    * Numbers shown are zero-based array indices taken from the run's start. On screen each matched
    * line appears in both columns with its own file's number; in text it is one "=== " line with a
    * single number when both files start the run at the same index, otherwise "a=>b". Example:
    * with width 3, the second line of a run at line1 3 and line2 5 prints "===   4=>  6:" followed
    * by the text.
    */
   private final void showMatch(ComparisonResult result, PrintWriter printWriter)
   {
      // trim yields the run's lines as an array sized to its content, hence the String[] cast.
      String[] strs = (String[])result.lines.trim();
      int file1Line = result.line1;
      int file2Line = result.line2;
      for (int i=0; i<strs.length; i++)
      {
         if (printWriter == null)
         {
            // display using UI
            StringBuffer text1        = new StringBuffer();
            StringBuffer text2        = new StringBuffer();
            formatText(file1Line+i, strs[i], text1);
            formatText(file2Line+i, strs[i], text2);
            file1Pane.add("match?", makeLabel(text1.toString(), BColor.black, false));
            file2Pane.add("match?", makeLabel(text2.toString(), BColor.black, false));
         }
         else
         {
            // print using printWriter
            StringBuffer text1 = new StringBuffer();
            if (file1Line==file2Line)
               formatText(file1Line+i, strs[i], text1);
            else
               formatText(file1Line+i, file2Line+i, strs[i], text1);
            printWriter.println("=== "+text1);
         }
      }
   }

   /**
    * Deleted lines are numbered from line1 and shown red and bold in the left column, with a "-"
    * placeholder on the right to keep the rows aligned; in text each becomes a "--- " line.
    */
   private final void showDeletion(ComparisonResult result, PrintWriter printWriter)
   {
      String[] strs = (String[])result.lines.trim();
      int file1Line = result.line1;
      for (int i=0; i<strs.length; i++)
      {
         StringBuffer   text = new StringBuffer();
         formatText(file1Line+i, strs[i], text);
         if (printWriter == null)
         {
            // display using UI
            file1Pane.add("deletion?", makeLabel(text.toString(), BColor.red, true));
            file2Pane.add("deletionPlaceHolder?", makeLabel("-", BColor.black, true));
         }
         else
         {
            // print using printWriter
            printWriter.println("--- "+text);
         }
      }
   }

   /**
    * Mirrors showDeletion: lines are numbered from line2 and shown green on the right with a "-"
    * placeholder on the left, or printed as "+++ " lines.
    */
   private final void showAddition(ComparisonResult result, PrintWriter printWriter)
   {
      String[] strs = (String[])result.lines.trim();
      int file2Line = result.line2;
      for (int i=0; i<strs.length; i++)
      {
         StringBuffer   text = new StringBuffer();
         formatText(file2Line+i, strs[i], text);
         if (printWriter == null)
         {
            // display using UI
            file1Pane.add("additionPlaceHolder?", makeLabel("-", BColor.black, true));
            file2Pane.add("addition?", makeLabel(text.toString(), BColor.green, true));
         }
         else
         {
            // print using printWriter
            printWriter.println("+++ "+text);
         }
      }
   }

   private final void formatText(int lineNumber, String txt, StringBuffer buf)
   {
      buf.append(TextUtil.padLeft(Integer.toString(lineNumber), lineNumberWidth));
      buf.append(':');
      buf.append(txt);
   }

   /**
    * Two-number form used only for printed matches whose start indices differ, e.g. width 3 gives
    * "  3=>  5:" followed by the text.
    */
   private final void formatText(int lineNumber1, int lineNumber2, String txt, StringBuffer buf)
   {
      buf.append(TextUtil.padLeft(Integer.toString(lineNumber1), lineNumberWidth));
      buf.append("=>");
      buf.append(TextUtil.padLeft(Integer.toString(lineNumber2), lineNumberWidth));
      buf.append(':');
      buf.append(txt);
   }

   /**
    * Pairs the i-th deleted line with the i-th added line in one row and pads the shorter run with
    * "-" entries, so both columns get maxSize rows. For example, 3 deleted and 1 added lines give
    * three rows, the last two with "-" on the right. In text each row becomes a "!!- " and a "!!+
    * " line followed by a blank line, and the block opens with a blank line.
    */
   private final void showChange(ComparisonResult deleteResult,ComparisonResult addResult, PrintWriter printWriter)
   {
      String[]  strs1 = (String[])deleteResult.lines.trim();
      String[]  strs2 = (String[])addResult.lines.trim();

      int line1Size = strs1.length;
      int line2Size = strs2.length;
      int maxSize = line1Size > line2Size ? line1Size : line2Size;

      int file1Line = deleteResult.line1;
      int file2Line = addResult.line2;

      if (printWriter != null)
         printWriter.println();
      for (int i=0; i<maxSize; i++)
      {
         StringBuffer text1 = new StringBuffer();
         StringBuffer text2 = new StringBuffer();
         if (i < strs1.length)
            formatText(file1Line+i, strs1[i], text1);
         else
            text1.append(TextUtil.padLeft("-", lineNumberWidth));
         if (i < strs2.length)
            formatText(file2Line+i, strs2[i], text2);
         else
            text2.append(TextUtil.padLeft("-", lineNumberWidth));
         if (printWriter == null)
         {
            // display using UI
            file1Pane.add("change?", makeLabel(text1.toString(), BColor.darkGray, true));
            file2Pane.add("change?", makeLabel(text2.toString(), BColor.blue, true));
         }
         else
         {
            // print using printWriter
            printWriter.println("!!- "+text1);
            printWriter.println("!!+ "+text2);;
            printWriter.println();
         }
      }
   }

   /**
    * Courier is monospaced, so padded numbers and text line up across rows; bold marks difference
    * rows and plain marks matches.
    */
   private final BLabel makeLabel(String txt, BColor color, boolean bold)
   {
      BLabel label = new BLabel(txt, BFont.make(bold?"bold 12pt Courier":"12pt Courier"));
      label.setForeground(BBrush.makeSolid(color));

      return label;
   }

   /**
    * Compute differences of two files.
    * @param f1 file to compare
    * @param f2 file for differences
    * @throws IOException
    */
   public void computeDiff(File f1, File f2) throws IOException
   {
      String[] strs1 = FileUtil.readLines(f1);
      String[] strs2 = FileUtil.readLines(f2);
      computeDiff(strs1, strs2);
   }
   /**
    * Compute differences of two Reader object.
    * @param r1  Reader for comparison
    * @param r2  Reader for differences
    * @throws IOException
    */
   public void computeDiff(Reader r1, Reader r2) throws IOException
   {
      String[] strs1 = FileUtil.readLines(r1);
      String[] strs2 = FileUtil.readLines(r2);
      computeDiff(strs1, strs2);
   }
   /**
    * Compute differences of two Baja File object
    * @param f1 BIFile for comparison
    * @param f2 BIFile for differences
    * @throws IOException
    */
   public void computeDiff(BIFile f1, BIFile f2) throws IOException
   {
      String[] strs1 = FileUtil.readLines(f1);
      String[] strs2 = FileUtil.readLines(f2);
      computeDiff(strs1, strs2);
   }
   /**
    * Check the differences and display them in the UI.
    */
   public void computeDiff(String[] strs1, String[] strs2)
   {
      // Clearing first makes each call replace the previous display instead of adding to it.
      file1Pane.removeAll();
      file2Pane.removeAll();

      int len1 = strs1.length;
      int len2 = strs2.length;
      int maxLen = len1 > len2 ? len1 : len2;

      // Digit count of the larger line count, e.g. 250 lines give log10 about 2.4, truncated to 2,
      // plus 1 is 3; shown numbers are indices up to maxLen-1, so they fit that width.
      lineNumberWidth = ((int)(Math.log(maxLen)/LN_10)) + 1;

      // Kept so printText can replay the same runs later.
      comparisonResults = (ComparisonResult[])getComparisonResults(strs1, strs2).trim();
      int type;
      for (int i=0; i<comparisonResults.length; i++)
      {
         type = comparisonResults[i].getType();
         if (type == DIFF_MATCH)
            showMatch(comparisonResults[i], null);
         else if (type == DIFF_DELETE)
         {
            // A deletion run immediately followed by an addition run is shown as one change, and
            // ++i consumes the addition so it is not shown a second time.
            if (i+1 < comparisonResults.length && comparisonResults[i+1].getType() == DIFF_ADD)
               showChange(comparisonResults[i], comparisonResults[++i], null);
            else
               showDeletion(comparisonResults[i], null);
         }
         else if (type == DIFF_ADD)
            showAddition(comparisonResults[i], null);
         else
            throw new IllegalStateException("Unsupported comparison type :"+type+"; Please have my program fixed.");
      }
      // give some padding for last component in each column so that the user know it is the end of file
      file1Pane.add("blank?", new BLabel());
      file1Pane.add("blank?", new BLabel());
      file2Pane.add("blank?", new BLabel());
      file2Pane.add("blank?", new BLabel());
   }
   /**
    * Check the differences and display them in the Writer.
    * @param writer Writer for differences
    * @param printMatches All the matching lines of comparison
    * @param printChanges All the different lines of comparison for changes
    * @param printDeletions All the different lines of comparison for deletions
    * @param printAdditions All the different lines of comparison for additons
    */
   public void printText(PrintWriter writer, boolean printMatches, boolean printChanges, boolean printDeletions, boolean printAdditions)
   {
      int type;
      // Same walk as computeDiff but writing to writer, with each flag deciding whether one kind
      // of run is printed.
      for (int i=0; i<comparisonResults.length; i++)
      {
         type = comparisonResults[i].getType();
         if (type == DIFF_MATCH)
         {
            if (printMatches)
               showMatch(comparisonResults[i], writer);
         }
         else if (type == DIFF_DELETE)
         {
            if (i+1 < comparisonResults.length && comparisonResults[i+1].getType() == DIFF_ADD)
            {
               if (printChanges)
                  showChange(comparisonResults[i], comparisonResults[++i], writer);
            }
            else
            {
               if (printDeletions)
                  showDeletion(comparisonResults[i], writer);
            }
         }
         else if (type == DIFF_ADD)
         {
            if (printAdditions)
            showAddition(comparisonResults[i], writer);
         }
         else
            throw new IllegalStateException("Unsupported comparison type :"+type+"; Please have my program fixed.");
      }
   }

////////////////////////////////////////////////////////////////
// Longest Common Subsequence (LCS) problem
////////////////////////////////////////////////////////////////
   private final Array getComparisonResults(String[] strs1, String[] strs2)
   {
      // Turns the LCS table into runs of same-kind lines in file order, each holding its start
      // indices in both files.
      int i, j;
      int len1 = strs1.length;
      int len2 = strs2.length;
      // lcs[i][j] holds the length of the longest common subsequence of strs1 from i and strs2
      // from j; the extra last row and column stay 0 as the empty-suffix base. Memory grows with
      // len1 times len2.
      int lcs[][] = new int[len1 + 1][len2 + 1];
// Memoize solutions to subproblems (bottom up)
      for (i = len1 - 1; i >= 0; i--)
         for (j = len2 - 1; j >= 0; j--)
         {
            // Equal lines extend the diagonal value by one; otherwise the cell takes the better of
            // skipping a line from either side.
            if (strs1[i].equals(strs2[j]))
               lcs[i][j] = lcs[i + 1][j + 1] + 1;
            else
               lcs[i][j] = Math.max(lcs[i + 1][j], lcs[i][j + 1]);
         }
// Walk the table and group consecutive lines of the same kind
      ComparisonResult result = null;
      Array toReturn = new Array(ComparisonResult.class);
      i = j = 0;
      // Equal lines become matches; otherwise the side whose skip keeps the longer common
      // subsequence is skipped, with ties going to deletion. Example: a,b,c against a,x,c gives
      // MATCH at (0,0) [a], DELETE at (1,1) [b], ADD at (2,1) [x], MATCH at (2,2) [c], and
      // computeDiff then shows b and x as one change.
      while ((i < len1) && (j < len2))
      {
         if (strs1[i].equals(strs2[j]))
         {
            // A new run starts only when the kind changes; otherwise the line joins the current
            // run, so a run's indices are those of its first line.
            if (isNewComparisonResult(DIFF_MATCH, result))
               toReturn.add(result = new ComparisonResult(DIFF_MATCH, i, j, strs1[i++]));
            else
               result.append(strs1[i++]);
            j++;
         }
         else if (lcs[i + 1][j] >= lcs[i][j + 1])
         {
            if (isNewComparisonResult(DIFF_DELETE, result))
               toReturn.add(result = new ComparisonResult(DIFF_DELETE, i, j, strs1[i++]));
            else
               result.append(strs1[i++]);
         }
         else
         {
            if (isNewComparisonResult(DIFF_ADD, result))
               toReturn.add(result = new ComparisonResult(DIFF_ADD, i, j, strs2[j++]));
            else
               result.append(strs2[j++]);
         }
      }
      // Once one side is exhausted, the other side's remaining lines become a trailing addition or
      // deletion run, or extend the current run if it has the same kind. Each pass advances i or
      // j, so the loop ends.
      while ((i < len1) || (j < len2))
      {
         if (i == len1)
         {
            if (isNewComparisonResult(DIFF_ADD, result))
               toReturn.add(result = new ComparisonResult(DIFF_ADD, i, j, strs2[j++]));
            else
               result.append(strs2[j++]);
         }
         else if (j == len2)
         {
            if (isNewComparisonResult(DIFF_DELETE, result))
               toReturn.add(result = new ComparisonResult(DIFF_DELETE, i, j, strs1[i++]));
            else
               result.append(strs1[i++]);
         }
      }

      return toReturn;
   }

   /**
    * True for the first run (no previous result) or whenever the kind changes.
    */
   private final boolean isNewComparisonResult(int type, ComparisonResult preResult)
   {
      boolean toReturn = false;
      if ((preResult == null) || type != preResult.getType())
         toReturn = true;
      return toReturn;
   }

   /**
    * One run of consecutive same-kind lines. line1 and line2 are the indices in each file at the
    * run's first line; for an addition line1 is where it falls in file1, and for a deletion line2
    * is where it falls in file2.
    */
   private static class ComparisonResult
   {
      public int type;
      public int line1;
      public int line2;
      public Array lines;
      public ComparisonResult(int type, int line1, int line2, String line)
      {
         this.type = type;
         lines = new Array(String.class);
         lines.add(line);
         this.line1 = line1;
         this.line2 = line2;
      }
      public void append(String line)
      {
         lines.add(line);
      }
      public int getType()
      {
         return type;
      }
   }

////////////////////////////////////////////////////////////////
// Intialization methods
////////////////////////////////////////////////////////////////

   private final void initDefaults()
   {
      // Width used until computeDiff derives it from the line counts.
      lineNumberWidth = 6;
   }

   public BAaPhpVisualDiffPane()
   {
      initDefaults();
      file1Pane = new BGridPane(1);
      file2Pane = new BGridPane(1);
      file1Pane.setHalign(BHalign.left);
      file2Pane.setHalign(BHalign.left);

      file1Scroller = new BScrollPane(new BBorderPane(file1Pane, BInsets.make(3)));
      file2Scroller = new BScrollPane(new BBorderPane(file2Pane, BInsets.make(3)));

      // Vertical scrolling in the right scroller fires rightVScroll, whose handler doRightVScroll
      // passes the same event to the left scroller and keeps the rows aligned.
      linkTo(file2Scroller, BScrollPane.vscroll, rightVScroll);

      // The left column never shows its own vertical bar, so the right bar scrolls both; each
      // column gets a horizontal bar only when it needs one.
      file1Scroller.setVpolicy(BScrollBarPolicy.never);
      file1Scroller.setHpolicy(BScrollBarPolicy.asNeeded);
      file2Scroller.setHpolicy(BScrollBarPolicy.asNeeded);

      BSplitPane splitPane = new BSplitPane(file1Scroller, file2Scroller);
      splitPane.setOrientation(BOrientation.horizontal);

      setCenter(new BBorderPane(splitPane, BInsets.make(10)));
   }
}
