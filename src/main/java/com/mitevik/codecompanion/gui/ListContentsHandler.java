package com.mitevik.codecompanion.gui;

import java.util.Vector;

/**
 * ListContentsHandler is a list which can contain three types of items:
 * nothing, where to find a rule in help files, and where a rule applies
 * to a source file.
 * 
 */
public class ListContentsHandler {
  
  // Use vector so that we have something indexed
  private Vector contents;

  /**
   * These are type tags stored in Item.type. Each Item constructor sets exactly one of them.
   */
  private static int NOTHING = 0;
  private static int SOURCE = 1;
  private static int HELP = 2;
  
  /**
   * Creates a new ListContentsHandler
   *
   */
  public ListContentsHandler() {
    // Items keep insertion order, so index i is the i-th add call since the last removeAll.
    contents = new Vector();
  }
  
  /**
   * Adds an item to the contents indicating that nothing special should
   * happen when the user selects this item.
   * 
   */
  public void addNothing() {
    // A NOTHING item keeps a null file and zero rows, columns and rule.
    contents.addElement(new Item());
  }
   
  /**
   * Adds an item to the contents indicating that a piece in a source file
   * should be selected when the user selects this item.
   * 
   * @param fileName The name of the file to be opened
   * @param r1 The first row to select
   * @param c1 The first column to select
   * @param r2 The last row to select
   * @param c2 The last column to select
   * @param ruleNumber Which rule is being applied in this selection
   */
  public void addSource(String fileName, int r1, int c1, int r2, int c2, int ruleNumber) {
    // The row and column values are stored unchecked. No order between first and last is enforced.
    contents.addElement(new Item(fileName, r1, c1, r2, c2, ruleNumber));
  }

  /**
   * Adds an item to the contents indicating that something should be opened
   * in a help file when the user selects this item. So, the row numbers and
   * column numbers are not needed here.
   * 
   * @param ruleNumber Which ruleNumber to look for in the helpfile
   */
  public void addHelp(int ruleNumber) {
    // A HELP item keeps a null file and zero rows and columns, so only getRuleNumber is meaningful
    // for it.
    contents.addElement(new Item(ruleNumber));
  }
  
  /**
   * Remove all items from this ListContentsHandler
   *
   */
  public void removeAll() {
    // Indices restart at 0 after this.
    contents = new Vector();
  } 
  
  /**
   * Returns whether the item in question is a source file
   * 
   * @param index Which item with 0-based index
   * @return Whether it is of type source
   */
  public boolean isSource(int index) {
    // An index outside 0 to getSize()-1 makes Vector.elementAt throw
    // ArrayIndexOutOfBoundsException. This holds for every accessor below.
    return ((Item)contents.elementAt(index)).getType() == SOURCE;
  }
   
  /**
   * Returns whether the item in question is a help file
   * 
   * @param index Which item with 0-based index
   * @return Whether it is of type help
   */
  public boolean isHelp(int index) {
    return ((Item)contents.elementAt(index)).getType() == HELP;
  }
  
  /**
   * Return name of file for item
   * 
   * @param index Which item with 0-based index
   * @return fileName Name of file for this item
   */
  public String getFileName(int index) {
    // This returns null unless the item is of type SOURCE.
    return ((Item)contents.elementAt(index)).getFileName();
  }
 
  /**
   * Return r1 of item
   * 
   * @param index Which item with 0-based index
   * @return The first row of this item
   */
  public int getRow1(int index) {
    return ((Item)contents.elementAt(index)).getR1();
  }
   
  /**
   * Return r2 of item
   * 
   * @param index Which item with 0-based index
   * @return The last row of this item
   */
  public int getRow2(int index) {
    return ((Item)contents.elementAt(index)).getR2();
  }
    
  /**
   * Return c1 of item
   * 
   * @param index Which item with 0-based index
   * @return The first column of this item
   */
  public int getColumn1(int index) {
    return ((Item)contents.elementAt(index)).getC1();
  }
     
  /**
   * Return c2 of item
   * 
   * @param index Which item with 0-based index
   * @return The last column of this item
   */
  public int getColumn2(int index) {
    return ((Item)contents.elementAt(index)).getC2();
  }
       
  /**
   * Return ruleNumber of item
   * 
   * @param index Which item with 0-based index
   * @return The rule number of this item
   */
  public int getRuleNumber(int index) {
    return ((Item)contents.elementAt(index)).getRuleNumber();
  }
        
  /**
   * Number of items in this list
   * 
   * @return Number of items in this ListContentsHandler
   */
  public int getSize() {
    return contents.size();
  }

  /**
   * Item is the basic item in which to indicate where to find
   * source or help.
   */
  private class Item {

    /**
     * Fields not set by the chosen constructor keep Java defaults: null for file, 0 for the
     * numbers.
     */
    int type;
    String file;
    int row1;
    int column1;
    int row2;
    int column2;
    int rule;

    public Item() {
      type = NOTHING;
    }

    public Item(String fileName, int r1, int c1, int r2, int c2, int ruleNumber) {
      type = SOURCE;
      file = fileName;
      row1 = r1;
      column1 = c1;
      row2 = r2;
      column2 = c2;
      rule = ruleNumber;
    }

    public Item(int ruleNumber) {
      type = HELP;
      rule = ruleNumber;
    }
    
    public int getType() { return type; }
    public int getC1() { return column1; }
    public int getR1() { return row1; }
    public int getC2() { return column2; }
    public int getR2() { return row2; }
    public String getFileName() { return file; }
    public int getRuleNumber() { return rule; }
  }
}
