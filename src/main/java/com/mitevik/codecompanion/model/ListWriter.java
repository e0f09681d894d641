package com.mitevik.codecompanion.model;

import java.util.Vector;

import javax.swing.JList;

/**
 * Puts the lines of a report into a list. Meant to be run on the event thread, through
 * SwingUtilities.invokeLater.
 */
public class ListWriter implements Runnable
{
  private JList list;
  private Vector lines;

  public ListWriter(JList aList, Vector theLines)
  {
    list = aList;
    lines = theLines;
  }


  public void run()
  {
    list.setListData(lines);
  }
}
