package com.mitevik.codecompanion.model;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * Holds the environment options: the look and feel, the directories the file choosers start in
 * and the recently used project files. Has support for reading/writing data in a text format
 * using {@link #toString()} and {@link #set(String)}, and is kept between runs in the file
 * CodeCompanion.options in the working directory.
 */
public class EnvironmentOptions
{
  /** The file, in the working directory, that holds the options */
  private static final String optionsFileName = "CodeCompanion.options";

  /** The largest number of recent files kept */
  private static final int maxRecentFiles = 4;

  // platform's line separator
  private static String lineSeparator = System.getProperty("line.separator");

  /** Name of the look and feel, as UIManager.LookAndFeelInfo.getName() gives it */
  private String lookAndFeel;
  /** Directory the project file choosers start in, "" until set */
  private String projectDir = "";
  /** Directory the source file choosers start in, "" until set */
  private String sourceDir = "";
  /** Directory reports are exported to, "" until set */
  private String exportDir = "";
  /** Paths of the recently used project files, the latest first */
  private Vector recentFiles = new Vector();


  /** Creates options holding the look and feel in use and no directories */
  public EnvironmentOptions()
  {
    // LookAndFeel.getName() may differ from the installed name (GTK), so the installed entry of
    // the class in use is looked for first.
    String className = UIManager.getLookAndFeel().getClass().getName();
    lookAndFeel = UIManager.getLookAndFeel().getName();
    UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
    for (int i = 0; i < installed.length; i++)
    {
      if (installed[i].getClassName().equals(className))
        lookAndFeel = installed[i].getName();
    }
  }


  public String getLookAndFeel()
  {
    return lookAndFeel;
  }

  public void setLookAndFeel(String aLookAndFeel)
  {
    lookAndFeel = aLookAndFeel;
  }

  public String getProjectDir()
  {
    return projectDir;
  }

  public void setProjectDir(String aProjectDir)
  {
    projectDir = aProjectDir;
  }

  public String getSourceDir()
  {
    return sourceDir;
  }

  public void setSourceDir(String aSourceDir)
  {
    sourceDir = aSourceDir;
  }

  public String getExportDir()
  {
    return exportDir;
  }

  public void setExportDir(String anExportDir)
  {
    exportDir = anExportDir;
  }


  /** Returns the paths of the recently used project files, the latest first */
  public Vector getRecentFiles()
  {
    return recentFiles;
  }


  /**
   * Puts a path first in the recent files; the oldest beyond maxRecentFiles is dropped. A path
   * holding '"' or ';' is not kept, since it could not be read back.
   */
  public void addRecentFile(String path)
  {
    if (path.indexOf('"') != -1 || path.indexOf(';') != -1)
      return;

    recentFiles.removeElement(path);
    recentFiles.insertElementAt(path, 0);
    while (recentFiles.size() > maxRecentFiles)
      recentFiles.removeElementAt(recentFiles.size() - 1);
  }


  /** Removes a path from the recent files */
  public void removeRecentFile(String path)
  {
    recentFiles.removeElement(path);
  }


  /**
   * Gets all data in text form: the look and feel, the project, source and export directories
   * and then the recent files, each in quotes and followed by ';'.
   *
   * @return a String, something like<pre>
   * "Metal";
   * "/home/user/projects";
   * "";
   * "";
   * "/home/user/projects/x.prj";</pre>
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    appendValue(buf, lookAndFeel);
    appendValue(buf, projectDir);
    appendValue(buf, sourceDir);
    appendValue(buf, exportDir);
    for (int i = 0; i < recentFiles.size(); i++)
      appendValue(buf, (String)recentFiles.elementAt(i));

    return buf.toString();
  }


  /** Appends one value in quotes, followed by ';' and a line break */
  private static void appendValue(StringBuffer buf, String value)
  {
    buf.append('"');
    buf.append(value);
    buf.append("\";" + lineSeparator);
  }


  /**
   * Sets the options according to a String as returned by {@link #toString()}. Nothing is changed
   * when the text has a bad format.
   *
   * @throws FileFormatException if had bad format
   */
  public void set(String text) throws FileFormatException
  {
    StringTokenizer tokenizer = new StringTokenizer(text, ";");
    Vector values = new Vector();

    // A whitespace-only token, such as the line break after the last ';', ends the reading.
    while (tokenizer.hasMoreTokens())
    {
      String token = tokenizer.nextToken().trim();
      if (token.equals(""))
        break;

      if (token.length() < 2 || !token.startsWith("\"") || !token.endsWith("\""))
        throw new FileFormatException("Option " + token + " is not in quotes");

      values.addElement(token.substring(1, token.length() - 1));
    }

    if (values.size() < 4)
      throw new FileFormatException("Too few options");

    lookAndFeel = (String)values.elementAt(0);
    projectDir = (String)values.elementAt(1);
    sourceDir = (String)values.elementAt(2);
    exportDir = (String)values.elementAt(3);

    recentFiles.removeAllElements();
    for (int i = 4; i < values.size() && recentFiles.size() < maxRecentFiles; i++)
      recentFiles.addElement(values.elementAt(i));
  }


  /**
   * Reads the options from CodeCompanion.options. When the file is missing or cannot be read or
   * interpreted, the options keep their values.
   */
  public void load()
  {
    StringBuffer text = new StringBuffer();
    char[] buf = new char[100];
    int charsRead = 0;
    try
    {
      FileReader in = new FileReader(optionsFileName);
      while (charsRead != -1)
      {
        charsRead = in.read(buf, 0, buf.length);
        if (charsRead != -1)
          text.append(buf, 0, charsRead);
      }
      in.close();
      set(text.toString());
    }
    catch (IOException e)
    {
      // no options stored yet
    }
    catch (FileFormatException e)
    {
      // a damaged file is replaced on the next save
    }
  }


  /**
   * Writes the options to CodeCompanion.options, replacing what it held.
   */
  public void save() throws IOException
  {
    FileWriter out = new FileWriter(optionsFileName);
    out.write(toString());
    out.close();
  }
}
