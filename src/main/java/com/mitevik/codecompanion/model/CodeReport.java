package com.mitevik.codecompanion.model;

import com.mitevik.codecompanion.auto.JavaParser;
import com.mitevik.codecompanion.auto.ParseException;
import com.mitevik.codecompanion.auto.TokenMgrError;
import com.mitevik.codecompanion.gui.ListContentsHandler;

import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Checks a set of source files and holds the report: one row per line of text, and for each row
 * what it points at (a place in a source file, a help page, or nothing).
 */
public class CodeReport
{

/**
 * The rule number shown to the user, indexed by internal rule number 0..44.
 * Indices 11, 19, 20, 25, 26, 27, 28 and 43 are not in use and take 38..45.
 */
public static final int[] errorNumbers =
{
  1, 5, 6, 7, 8, 9, 10, 11, 12, 13,
  14, 38, 20, 21, 3, 4, 2, 16, 17, 39,
  40, 22, 23, 25, 26, 41, 42, 43, 44, 30,
  31, 32, 33, 34, 35, 36, 37, 18, 19, 24,
  28, 27, 29, 45, 15
};

/** The rule descriptions, indexed by internal rule number 0..44. */
public static final String[] errorDescriptions =
{
  "Names of non-final variables",
  "Names of classes",
  "Names of methods",
  "Names of interfaces",
  "Names of labels",
  "Block after conditional statement",
  "No use of operator ? :",
  "No assignment in conditional statement",
  "No empty catch blocks",
  "Always default clause in switch",
  "No switch fall through",
  "Not in use",
  "Only private attributes",
  "No public attributes",
  "Names of non-final attributes",
  "Names of final attributes",
  "Names of final variables",
  "No package access to methods",
  "No package access to attributes",
  "Not in use",
  "Not in use",
  "Import of one item at a time",
  "No unused variables",
  "Constant variables declared final",
  "Only import used items",
  "Not in use",
  "Not in use",
  "Not in use",
  "Not in use",
  "Modifiers in standard order",
  "Attributes declared in separate statements",
  "Variables declared in separate statements",
  "Item imported more than once",
  "Abstract interface declaration",
  "No definitions in default package",
  "No import of \"java.lang\"",
  "No import of file's package",
  "Only one static block per class",
  "Public class/interface at top in file",
  "Class/interface contents in standard order",
  "No method with same name as its class",
  "Import statements in alphabetical order",
  "Declarations of one type per statement",
  "Not in use",
  "Names of packages"
};

/** Rule number of a file row, which has no rule of its own */
private static final int FILE_ROW = -1;

/** What each row points at; kept in step with rowTexts */
private ListContentsHandler rows = new ListContentsHandler();
/** The text of each row */
private Vector rowTexts = new Vector();

/** The settings of the check under way */
private Settings settings;
/** Errors found in the file being checked, sorted as they are shown */
private Vector fileErrors;


/**
 * Checks the given files with the given settings, replacing any earlier report.
 * A file that cannot be read or parsed gets a row telling so, and the files after it are still
 * checked.
 */
public void check(Vector fileNames, Settings theSettings)
{
  settings = theSettings;
  ListContentsHandler newRows = new ListContentsHandler();
  Vector newTexts = new Vector();
  int errorCount = 0;

  // the header is filled in once the number of errors is known
  newRows.addNothing();
  newTexts.addElement("");

  for (int i=0; i<fileNames.size(); i++)
  {
    String fileName = (String)fileNames.elementAt(i);
    newRows.addSource(fileName, 0, 0, 0, 0, FILE_ROW);
    newTexts.addElement(fileName);

    FileReader in;
    try
    {
      in = new FileReader(fileName);
    }
    catch (IOException e)
    {
      newRows.addNothing();
      newTexts.addElement("  Could not read file");
      continue;
    }

    fileErrors = new Vector();
    String parseError = null;
    try
    {
      new JavaParser(in).check(this, settings);
    }
    catch (ParseException e)
    {
      parseError = e.getMessage();
    }
    catch (TokenMgrError e)
    {
      parseError = e.getMessage();
    }
    try
    {
      in.close();
    }
    catch (IOException e)
    {
      // the file was read to its end or to its fault; nothing is lost
    }

    if (parseError != null)
    {
      newRows.addHelp(-1);
      newTexts.addElement("  Parse error");
      StringTokenizer lines = new StringTokenizer(parseError, "\r\n");
      while (lines.hasMoreTokens())
      {
        String line = lines.nextToken().trim();
        if (!line.equals(""))
        {
          newRows.addNothing();
          newTexts.addElement("    " + line);
        }
      }
      continue;
    }

    // one heading per rule, followed by its errors
    int lastRule = -1;
    for (int k=0; k<fileErrors.size(); k++)
    {
      RuleError error = (RuleError)fileErrors.elementAt(k);
      if (error.index != lastRule)
      {
        lastRule = error.index;
        newRows.addHelp(error.index);
        newTexts.addElement("  " + errorDescriptions[error.index] + " (" +
          errorNumbers[error.index] + ")");
      }
      newRows.addSource(fileName, error.beginLine, error.beginColumn,
        error.endLine, error.endColumn, error.index);
      newTexts.addElement("    At line " + error.beginLine + ", column " +
        error.beginColumn + ": " + error.name);
      errorCount++;
    }
  }

  newTexts.setElementAt("Checked " + fileNames.size() + " file(s), found " +
    errorCount + " error(s)", 0);

  if (!LicenseManager.isLicensed())
  {
    newRows.addHelp(-2);
    newTexts.addElement("Demo version: select this row and Explain for purchase information");
  }

  rows = newRows;
  rowTexts = newTexts;
}


/**
 * Adds an error of the given rule (internal number) to the file being checked, unless the rule
 * is not in use. The name is the text shown after the position.
 */
public void addError(int index, String name, int beginLine, int beginColumn,
                     int endLine, int endColumn)
{
  if (!settings.ruleInUse(index))
    return;

  RuleError error = new RuleError(index, name, beginLine, beginColumn, endLine, endColumn);

  // keep the errors sorted by written rule number, then line, then column
  int pos = fileErrors.size();
  while (pos > 0 && error.comesBefore((RuleError)fileErrors.elementAt(pos-1)))
    pos--;
  fileErrors.insertElementAt(error, pos);
}


/** Returns the text of every row of the report */
public Vector asVector()
{
  return rowTexts;
}


public int getRuleNumber(int row)
{
  return rows.getRuleNumber(row);
}

public String getFileName(int row)
{
  return rows.getFileName(row);
}

public int getRow1(int row)
{
  return rows.getRow1(row);
}

public int getRow2(int row)
{
  return rows.getRow2(row);
}

public int getColumn1(int row)
{
  return rows.getColumn1(row);
}

public int getColumn2(int row)
{
  return rows.getColumn2(row);
}


/**
 * Returns the indices (as Integers) of the error rows that belong to the file of the given file
 * row.
 */
public Vector getErrorRowsInFile(int fileRow)
{
  Vector errorRows = new Vector();
  for (int i=fileRow+1; i<rows.getSize(); i++)
  {
    if (rows.isSource(i))
    {
      if (rows.getRuleNumber(i) == FILE_ROW)
        break;
      errorRows.addElement(new Integer(i));
    }
  }
  return errorRows;
}


/** Tells whether the row points at a place in a source file */
public boolean isViewable(int row)
{
  return row >= 0 && row < rows.getSize() && rows.isSource(row);
}


/** Tells whether the row has a help page */
public boolean isExplainable(int row)
{
  return row >= 0 && row < rows.getSize() &&
    (rows.isHelp(row) || (rows.isSource(row) && rows.getRuleNumber(row) != FILE_ROW));
}


/** An error found by a rule */
private static class RuleError
{
  int index;
  String name;
  int beginLine;
  int beginColumn;
  int endLine;
  int endColumn;

  RuleError(int index, String name, int beginLine, int beginColumn, int endLine, int endColumn)
  {
    this.index = index;
    this.name = name;
    this.beginLine = beginLine;
    this.beginColumn = beginColumn;
    this.endLine = endLine;
    this.endColumn = endColumn;
  }

  boolean comesBefore(RuleError other)
  {
    if (errorNumbers[index] != errorNumbers[other.index])
      return errorNumbers[index] < errorNumbers[other.index];
    if (beginLine != other.beginLine)
      return beginLine < other.beginLine;
    return beginColumn < other.beginColumn;
  }
}

}
