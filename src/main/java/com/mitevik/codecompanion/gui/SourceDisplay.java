/*
 * Displays a text file with right-aligned line numbers and yellow highlights over given
 * line/column ranges, each tagged with an error type that is shown as a tooltip. init must run
 * before the panel is painted: it converts the 1-based ranges to 0-based, reads and tab-expands
 * the file into lines, and sets a first preferred size. paintComponent draws the highlights and
 * text, records each highlighted rectangle with its error type, and refreshes the row and column
 * sizes from the real font. getToolTipText tests the mouse point against the rectangles recorded
 * by the last paint.
 */
package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.CodeReport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class SourceDisplay extends JPanel {
/**
 * Each element is one file line as a String, with its tabs already expanded.
 */
private Vector lines;
private static final int heightInset = 2;
private static final int leftInset = 46;
private static final int rightInset = 0;
private static final int lineNoInset = 6;
private final Font font = new Font("Monospaced", Font.PLAIN, 12);
/**
 * Parallel arrays with one entry per range, all 0-based; a range whose four values are all -1 came
 * in as zeros and is not drawn.
 */
private int fromLine[];
private int toLine[];
private int fromColumn[];
private int toColumn[];
private int errorType[];
/**
 * Length in characters of the longest expanded line, never below 20, used to size the panel width.
 */
private int longestWidth;
private boolean showSelection;
/**
 * Hit areas from the last paint; replaced on every paint so tooltips follow the current layout.
 */
private Vector toolTipContents = new Vector();
/**
 * Defaults used before the first paint; paintComponent replaces them with font height plus 2 and
 * character width plus 2.
 */
private int rowHeight = 17;
private int columnWidth = 7;

/**
 * Returns false after showing a message dialog if the file cannot be read; the five arrays are
 * indexed together, so they need equal lengths.
 */
public boolean init(String filename, int fromlines[], int fromcolumns[], int tolines[], int tocolumns[], int errortypes[]) {
  this.errorType = errortypes;
  int rangeCount = fromlines.length;
  fromLine = new int[rangeCount];
  toLine = new int[rangeCount];
  fromColumn = new int[rangeCount];
  toColumn = new int[rangeCount];
  for (int i = 0; i < rangeCount; i++) {
    fromLine[i] = fromlines[i]-1;
    toLine[i] = tolines[i]-1;
    fromColumn[i] = fromcolumns[i]-1;
    toColumn[i] = tocolumns[i]-1;
  }
  lines = new Vector();
  longestWidth = 20;
  showSelection = true;
  try {
    // open file
    RandomAccessFile file = new RandomAccessFile(filename, "r");
    try {
      // read lines, expand all tabs to tab stops of 8
      String line = file.readLine();
      while (line != null) {
        int p;
        // Each tab becomes the spaces up to the next multiple of 8, as the parser counts range
        // columns.
        while ((p = line.indexOf('\t')) != -1)
          line = line.substring(0, p) + "        ".substring(p % 8) + line.substring(p+1);
        lines.addElement(line);
        if (line.length() > longestWidth)
          longestWidth = line.length();
        line = file.readLine();
      }
    } finally {
      file.close();
    }
  } catch (IOException ex) {
    JOptionPane.showMessageDialog(this, "Cannot open file \"" + filename + "\"");
    return false;
  }
  // compute preferred size
  int w = longestWidth*columnWidth + leftInset + rightInset;
  int h = lines.size()*rowHeight + 2*heightInset;
  this.setPreferredSize(new Dimension(w, h));
  // enable tooltips
  this.setToolTipText("");
  ToolTipManager.sharedInstance().setDismissDelay(15000);
  return true;
}

public int getColumnWidth() {
  return columnWidth;
}

public int getRowHeight() {
  return rowHeight;
}

public void paintComponent(Graphics g) {
  super.paintComponent(g);
  toolTipContents = new Vector();
  // paint the background
  int width = getSize().width;
  int height = getSize().height;
  g.setColor(Color.white);
  g.fillRect(leftInset, heightInset, width-leftInset-rightInset, height-2*heightInset);
  // get and store font parameters
  g.setFont(font);
  FontMetrics fm = g.getFontMetrics(font);
  int fh = fm.getHeight();
  int ascent = fm.getAscent();
  // The width of 'X' serves as every column's width, which holds for the monospaced font.
  int charWidth = fm.charWidth('X');
  // paint selections
  if (showSelection) {
    g.setColor(Color.yellow);
    for (int i=0; i<fromLine.length; i++) {
      // ranges whose coordinates are all missing are not marked
      if (fromLine[i] != -1 ||
          fromColumn[i] != -1 ||
          toLine[i] != -1 ||
          toColumn[i] != -1) {
        int x, y, w, h;
        x = fromColumn[i]*charWidth+leftInset;
        y = fromLine[i]*fh+heightInset;
        // A one-line range spans fromColumn to toColumn inclusive, so columns 2..4 give 3
        // character widths; otherwise the first row runs to the right edge.
        if (fromLine[i] == toLine[i])
          w = (toColumn[i]-fromColumn[i]+1)*charWidth;
        else
          w = width-x-rightInset;
        h = fh;
        g.fillRect(x, y, w, h);
        toolTipContents.add(new ToolTipContents(x, y, w, h, errorType[i]));
        // paint complete sub lines if needed
        if (toLine[i]-fromLine[i] >= 2) {
          x = leftInset;
          y = (fromLine[i]+1)*fh+heightInset;
          w = width-leftInset-rightInset;
          h = (toLine[i]-fromLine[i]-1)*fh;
          g.fillRect(x, y, w, h);
          toolTipContents.add(new ToolTipContents(x, y, w, h, errorType[i]));
        }
        // paint last sub line if needed
        if (toLine[i]-fromLine[i] >= 1) {
          x = leftInset;
          y = toLine[i]*fh+heightInset;
          w = (toColumn[i]+1)*charWidth;
          h = fh;
          g.fillRect(x, y, w, h);
          toolTipContents.add(new ToolTipContents(x, y, w, h, errorType[i]));
        }
      }
    }
  }
  // paint number and text for each line
  g.setColor(Color.black);
  for (int i=0; i<lines.size(); i++) {
    // paint the line number
    int l = i+1;
    // Numbers are padded on the left to five characters so they right-align, e.g. 42 becomes "
    // 42"; lines from 100000 on get no number.
    if (l < 100000) {
      String no = Integer.toString(l);
      if (l < 10)
        no = "    " + no;
      if (l >= 10 && l < 100)
        no = "   " + no;
      if (l >= 100 && l < 1000)
        no = "  " + no;
      if (l >= 1000 && l < 10000)
        no = " " + no;
      g.drawString(no, lineNoInset, i*fh+heightInset+ascent);
    }
    // paint the line
    g.drawString((String) lines.elementAt(i), leftInset, i*fh+heightInset+ascent);
  }
  // update preferred size
  int w = longestWidth*charWidth + leftInset + rightInset;
  int h = lines.size()*fh + 2*heightInset;
  this.setPreferredSize(new Dimension(w, h));
  // store variables
  rowHeight = fh + 2;
  columnWidth = charWidth + 2;
}

private class ToolTipContents {
  private Rectangle area;
  private int type;

  ToolTipContents(int x, int y, int w, int h, int type) {
    area = new Rectangle(x, y, w, h);
    this.type = type;
  }

  /**
   * Returns -1 for a point outside, which getToolTipText treats as no hit.
   */
  int errorTypeIfInArea(Point p) {
    if (area.contains(p))
      return type;
    else
      return -1;
  }
}

/**
 * Lists every highlight under the pointer in one HTML tooltip, separated by line breaks, so
 * overlapping ranges all show; the error type indexes CodeReport's description and number arrays.
 */
public String getToolTipText(MouseEvent event) {
  // iterate over all ToolTipContents and collect all hits
  StringBuffer buffer = new StringBuffer();
  boolean first = true;
  Enumeration e = toolTipContents.elements();
  while (e.hasMoreElements()) {
    int type = ((ToolTipContents) e.nextElement()).errorTypeIfInArea(event.getPoint());
    if (type != -1) {
      if (first)
        buffer.append("<HTML>");
      else
        buffer.append("<BR>");
      buffer.append(CodeReport.errorDescriptions[type]);
      buffer.append(" (");
      buffer.append(CodeReport.errorNumbers[type]);
      buffer.append(")");
      first = false;
    }
  }
  buffer.append("</HTML>");
  // check if tooltip is meaningful
  if (first)
    return null;
  else
    return buffer.toString();
}

}
