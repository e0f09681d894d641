/*
 * Opens a source file in an internal frame: it creates a SourceDisplay with the given ranges,
 * wraps it in a scroll pane scrolled near the first range, and adds a Source menu whose Close item
 * disposes the frame. The constructor only sets the title and frame abilities, so init must be
 * called next; a false result means the file could not be read and nothing was added.
 */
package com.mitevik.codecompanion.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class SourceViewWindow extends JInternalFrame implements ActionListener {
private SourceDisplay display;

public SourceViewWindow(String filename) {
  super(filename, true, true, true, true);
}

public boolean init(String filename) {
  return init(filename, new int[1], new int[1], new int[1], new int[1], new int[1]);
}

public boolean init(String filename, int fromline[], int fromcolumn[], int toline[], int tocolumn[], int errortypes[]) {
  // compute first line/column to display
  int line, column;
  // Only a single range sets the start position; with several ranges the view starts at the
  // top-left.
  if (fromline.length == 1) {
    line = fromline[0];
    column = fromcolumn[0];
  } else {
    line = 0;
    column = 0;
  }
  // create source display
  display = new SourceDisplay();
  if (!display.init(filename, fromline, fromcolumn, toline, tocolumn, errortypes))
    return false;
  JScrollPane scroller = new JScrollPane(display);
  JScrollBar vbar = scroller.getVerticalScrollBar();
  // The row height is still SourceDisplay's default here, since no paint has run yet.
  vbar.setUnitIncrement(display.getRowHeight());
  vbar.setValue(display.getRowHeight()*line);
  vbar.setValue(Math.max(0, display.getRowHeight()*(line-8)));
  JScrollBar hbar = scroller.getHorizontalScrollBar();
  hbar.setUnitIncrement(display.getColumnWidth());
  // Keeps about 40 columns to the left of the range's column in view when it lies far right.
  hbar.setValue(Math.max(0, display.getColumnWidth()*(column-40)));
  // create menu bar
  JMenuBar menuBar = new JMenuBar();
  JMenu sourceMenu = new JMenu("Source");
  sourceMenu.setMnemonic('S');
  JMenuItem item;
  item = new JMenuItem("Close");
  item.setMnemonic('C');
  item.setActionCommand("close");
  item.addActionListener(this);
  sourceMenu.add(item);
  menuBar.add(sourceMenu);
  this.setJMenuBar(menuBar);
  // add components to contentpane
  this.getContentPane().setLayout(new BorderLayout());
  this.getContentPane().add("Center", scroller);
  // set window properties
  this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
  this.setSize(500, 500);
  this.setFrameIcon(new ImageIcon(ClassLoader.getSystemResource("images/CC_transparent.gif")));
  // add listeners
  this.addInternalFrameListener(MainFrame.getTheMainFrame());
  return true;
}

public void actionPerformed(ActionEvent e) {
  String action = e.getActionCommand();
  if (action.equals("close"))
    dispose();
}


}
