package com.mitevik.codecompanion.model;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Holds which files the project consists of.
 * It implements <code>TableModel</code> so it may be used directly by
 * a <code>JTable</code>.
 */
public class Project implements TableModel, Serializable
{


/**
 * Two items are equal when both name and path match; addItem and set() use this to skip
 * duplicates.
 */
private class ProjectItem implements Serializable
{
  private String fileName;
  private String filePath;

  ProjectItem(String aFileName, String aFilePath)
  {
    fileName = aFileName;
    filePath = aFilePath;
  }

  boolean equals(ProjectItem otherItem)
  {
    return
      fileName.equals(otherItem.getFileName()) &&
      filePath.equals(otherItem.getFilePath());
  }

  String getFileName()
  {
    return fileName;
  }

  String getFilePath()
  {
    return filePath;
  }
}


private Vector projectItems   = new Vector();
private Settings projectSettings;

/** For storing wether the project is modified since the last save */
private transient boolean modified;

/* The following is for javax.swing.table.TableModel */
protected transient EventListenerList listenerList;

/** Is used when building file name into a String
  * for storing the project */
private static char
  fileSeparator   = System.getProperty("file.separator").charAt(0);
private static String
  lineSeparator   = System.getProperty("line.separator");

/** Constructor when project not opened */
public Project()
{
  projectSettings   = new Settings();
  // listenerList and modified are transient. After deserialization listenerList is null until
  // createEventListnerList is called, and modified reads false.
  listenerList = new EventListenerList();
  setModified(false);
}


/** Constructor, project created from given settings */
public Project(Settings aSettings)
{
  // The project works on a deep copy, so later edits to aSettings do not reach it, and its edits
  // do not reach aSettings.
  projectSettings   = (Settings)aSettings.clone();
  listenerList = new EventListenerList();
  setModified(false);
}


/** Tells wether the project is modified since the last save */
public boolean isModified()
{
  return modified;
}


public void setModified(boolean aModifiedState)
{
  modified = aModifiedState;
}


/**
 * Creates a new <code>EventListenerList</code> to hold the
 * <code>TableModelListener</code>s.<br>
 * Is meant to be called after deserialization, when instance variables with
 * 'transient' have been lost.
 */
public void createEventListnerList()
{
  listenerList = new EventListenerList();
}


/** Returns the settings used by this project */
public Settings getSettings()
{
  return projectSettings;
}


public Vector getFilePathVector()
{
  // A new Vector is built on each call; changing it leaves the project unchanged.
  Vector toReturn = new Vector();

  Enumeration e = projectItems.elements();
  while (e.hasMoreElements())
  {
    toReturn.addElement(((ProjectItem)e.nextElement()).getFilePath());
  }

  return toReturn;
}


/** Adds the given item to the list of files in the project.
  * If the item is equal to an item already present,
  * the identical item is NOT added to the list. */
public void addItem(String aFileName, String aFilePath)
{
  ProjectItem newItem = new ProjectItem(aFileName, aFilePath);

  // check if this item already is in the list
  Enumeration e = projectItems.elements();
  while (e.hasMoreElements())
  {
    if ( ((ProjectItem)e.nextElement()).equals(newItem) )
      // already equal item in list!
      return;
  }

  projectItems.addElement(newItem);

  // Reached only for a new item, so a duplicate fires no event and leaves modified as it was.
  fireTableDataChanged();
  setModified(true);
}


/** Removes the item in the given position of the list */
public void removeItem(int pos)
{
  // pos must be a valid index, or Vector throws.
  projectItems.removeElementAt(pos);

  fireTableDataChanged();
  setModified(true);
}


/** Removes the items in the positions specified in the
  * array "positions" */
public void removeItems(int[] positions)
{
  // the items are flagged first, since removing shifts the positions

  // to flag the items that shall be removed
  Object flag = new Object();

  // tag the items to remove
  for (int i=0; i<positions.length; i++)
    projectItems.set(positions[i], flag);

  // remove the tagged items
  while (projectItems.contains(flag))
    projectItems.remove(flag);

  // Example: positions {1,3} among five items leave the old items 0, 2 and 4. Every position must
  // be a valid index; a repeated one is harmless.
  fireTableDataChanged();
  setModified(true);
}


/** Gets the filename of the item in the given position of the list */
private String getItemFileName(int pos)
{
  return ((ProjectItem)projectItems.elementAt(pos)).getFileName();
}


/** Gets the filepath of the item in the given position of the list */
private String getItemFilePath(int pos)
{
  return ((ProjectItem)projectItems.elementAt(pos)).getFilePath();
}


/* Following methods implement <code>TableModel</code>, for use as the
   backend for <code>JTable</code>s */

public int getRowCount()
{
  return projectItems.size();
}

public int getColumnCount()
{
  // Column 0 is the file name and column 1 the full path; getValueAt and getColumnName must keep
  // this order.
  return 2;
}

public Object getValueAt(int rowIndex, int columnIndex)
{
  switch (columnIndex)
  {
  case 0:
    return getItemFileName(rowIndex);

  case 1:
    return getItemFilePath(rowIndex);

  default:
    return "Error";
  }
}

public String getColumnName(int columnIndex)
{
  switch (columnIndex)
  {
  case 0:
    return "Name";

  case 1:
    return "Path";

  default:
    return "Error";
  }
}

public Class getColumnClass(int columnIndex)
{
  // Every column reports Object.
  return Object.class;
}

/** We don't want to edit anything in this table */
public boolean isCellEditable(int rowIndex, int columnIndex)
{
  return false;
}

/** We don't want to edit anything in this table */
public void setValueAt(Object anObject, int rowIndex, int columnIndex)
{
}

public void addTableModelListener(TableModelListener l)
{
  // EventListenerList files each listener under a class key; add, remove and fireTableChanged must
  // all use the same key.
  listenerList.add(TableModelListener.class, l);
}

public void removeTableModelListener(TableModelListener l)
{
  listenerList.remove(TableModelListener.class, l);
}


/* Following methods make up the support for <code>TableModelListener</code>s */

/**
 * Notifies all listeners that the table data has changed.
 *
 * @see #addTableModelListener
 * @see TableModelListener
 */
protected void fireTableDataChanged()
{
  fireTableChanged(new TableModelEvent(this));
}

/**
 * Notifies all listeners that the table structure has changed.
 *
 * @see #addTableModelListener
 * @see TableModelListener
 */
protected void fireTableStructureChanged()
{
  fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
}

/**
 * Notifies all listeners that the given rows have been inserted.
 *
 * @see #addTableModelListener
 * @see TableModelListener
 */
protected void fireTableRowsInserted(int firstRow, int lastRow)
{
  fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
}

/**
 * Notifies all listeners that the given rows have been updated.
 *
 * @see #addTableModelListener
 * @see TableModelListener
 */
protected void fireTableRowsUpdated(int firstRow, int lastRow)
{
  fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
}

/**
 * Notifies all listeners that the given rows have been deleted.
 *
 * @see #addTableModelListener
 * @see TableModelListener
 */
protected void fireTableRowsDeleted(int firstRow, int lastRow)
{
  fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
}

/**
 * Notifies all listeners that the given cell has been updated.
 *
 * @see #addTableModelListener
 * @see TableModelListener
 */
protected void fireTableCellUpdated(int row, int column)
{
  fireTableChanged(new TableModelEvent(this, row, row, column));
}

/**
 * Forwards the given notification event to all <code>TableModelListener</code>s
 * that registered themselves as listeners for this table model.
 *
 * @param e the event to be forwarded
 *
 * @see #addTableModelListener
 * @see TableModelListener
 */
protected void fireTableChanged(TableModelEvent e)
{
  // Guaranteed to return a non-null array
  Object[] listeners = listenerList.getListenerList();
  // Process the listeners last to first, notifying
  // those that are interested in this event
  for ( int i = listeners.length-2; i>=0; i-=2 )
  {
    // The array holds (class, listener) pairs, so the loop starts at length-2 and steps by 2: i is
    // the key and i+1 the listener.
    if ( listeners[i]==TableModelListener.class )
    {
      ((TableModelListener)listeners[i+1]).tableChanged(e);
    }
  }
}


/**
 * Gets all data in text form.
 * Is used for storing projects.
 *
 * @return something like<br><pre>
 * Util/Checker.java;
 * Util/CheckerGUI.java;
 * CheckerTest.java;
 * CheckerGUIImpl.java;
 *
 * *;
 *
 * 1(lower,any,true,1,0,"","");
 * 3(lower,upper,true,4,0,"","");
 * </pre>
 */
public String toString()
{
  StringBuffer buf = new StringBuffer();

  // file list (one item per line):
  int itemNo = getRowCount();
  for (int i=0; i<itemNo; i++)
  {
    // de-platform the file path
    buf.append(getItemFilePath(i).replace(fileSeparator, '/'));
    // set() splits on ';' and trims each token, so the line break written after each path is
    // dropped when read back.
    buf.append(";" + lineSeparator);
  }

  // The "*" token ends the file list, and set() trims away the blank lines around it. The settings
  // entries that follow end with ';' too and are read by the same tokenizer.
  buf.append(lineSeparator + lineSeparator + "*;" + lineSeparator + lineSeparator);

  buf.append(projectSettings.toString());

  return buf.toString();
}


/**
 * Sets project settings and file list according to a String as returned by <code>toString()</code>.
 *
 * @throws FileFormatException if string had bad format
 */
public void set(String text) throws FileFormatException
{
  // After "*" this same ';' tokenizer is handed on to Settings.set, so no path may contain ';'.
  // Items are added to the existing list rather than replacing it, and modified is left unchanged.
  // An empty text is not a project; toString() always writes at least "*;".
  if (text.trim().length() == 0)
    throw new FileFormatException("The project file is empty");
  StringTokenizer tokenizer = new StringTokenizer(text, ";");
  String token;

  // read the open files
  do
  {
    // the next file, like "Util/Checker.java"
    token = tokenizer.nextToken().trim();

    // Both '/' and '\' become the platform separator, so a file saved on either kind of platform
    // reads back.
    if (!token.equals("*"))
    {
      // de-platform the file path
      token = token.replace('/', fileSeparator).replace('\\', fileSeparator);

      File fileObj = new File(token);

      // The displayed name is the last path element; Util/Checker.java gives Checker.java.
      ProjectItem newItem = new ProjectItem(fileObj.getName(), token);

      boolean addIt = true;

      // check if this item already is in the list
      Enumeration e = projectItems.elements();
      while (e.hasMoreElements())
      {
        if ( ((ProjectItem)e.nextElement()).equals(newItem) )
        {
          // already equal item in list!
          addIt = false;
          break;
        }
      }

      if (addIt)
      {
        projectItems.addElement(newItem);

        // One event is fired per added file.
        fireTableDataChanged();
      }
    }
  } while (tokenizer.hasMoreTokens() && !token.equals("*"));

  // Without a "*" token the settings keep their current values.
  if ( token.equals("*") )
  {
    // the next step is handled in the Settings class!
    projectSettings.set(tokenizer);
  }
}
}
