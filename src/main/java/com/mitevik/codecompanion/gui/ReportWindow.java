/*
 * Shows the result of checking a set of files as a scrollable list of text rows inside an internal
 * frame. initialize stores the files, settings and export path, then starts a background thread;
 * its run method calls CodeReport.check and posts the report rows to the list on the Swing event
 * thread through ListWriter. Menu items and toolbar buttons share action commands, so both routes
 * go through actionPerformed, and every selection change re-enables them through valueChanged.
 * Rows that start with four spaces and "At" are the stops for previous and next navigation. View
 * and explain open SourceViewWindow and HelpWindow frames on the parent desktop pane, which must
 * be an ExtendedDesktopPane.
 */
package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.CodeReport;
import com.mitevik.codecompanion.model.ListWriter;
import com.mitevik.codecompanion.model.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ReportWindow
extends JInternalFrame
implements ActionListener, ListSelectionListener, MouseListener, Runnable
{
  /**
   * Filled by the background thread in run. View, explain and the enable checks pass list row
   * indexes straight to its getters, so list rows and report rows are assumed to line up one to
   * one.
   */
  private CodeReport theReport;
  
  private JList resultList;
  private JButton explainButton, viewButton, prevButton, nextButton, exportButton;  
  private JMenuItem viewMenuItem, explainMenuItem, prevMenuItem, nextMenuItem;
   
  private Vector theFiles;
  private Settings theSettings;
  private String theExportPath;
  
  private static String lineSeparator = System.getProperty("line.separator");

  /**
   * Built before it is needed; showHelp shows this instance and then replaces it with a fresh one,
   * so each help request opens its own window.
   */
  private HelpWindow preparedHelpWindow = new HelpWindow("contents.html");
  
  ReportWindow()
  {
    // call constructor of superclass
    super("", true, true, true, true);
    
    theReport = new CodeReport();

    // Placeholder row shown until ListWriter replaces the list contents with the report rows.
    String [] results = {"Please Wait..."};
    resultList = new JList(results);
    resultList.setFont(new Font("Monospaced", Font.PLAIN, 12));
    resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    resultList.addListSelectionListener(this);
    resultList.addMouseListener(this);
    JScrollPane pane = new JScrollPane(resultList);

    // setup menu bar
    JMenuBar menuBar = new JMenuBar();
    JMenu reportMenu = new JMenu("Report");
    reportMenu.setMnemonic('R');
    viewMenuItem = new JMenuItem("View Selected...");
    viewMenuItem.setMnemonic('V');
    viewMenuItem.setActionCommand("view");
    viewMenuItem.addActionListener(this);
    viewMenuItem.setEnabled(false);
    reportMenu.add(viewMenuItem);
    explainMenuItem = new JMenuItem("Explain Selected Rule...");
    explainMenuItem.setMnemonic('E');
    explainMenuItem.setActionCommand("explain");
    explainMenuItem.addActionListener(this);
    explainMenuItem.setEnabled(false);
    reportMenu.add(explainMenuItem);
    reportMenu.addSeparator();
    prevMenuItem = new JMenuItem("Previos Error");
    prevMenuItem.setMnemonic('P');
    prevMenuItem.setActionCommand("prev");
    prevMenuItem.addActionListener(this);
    reportMenu.add(prevMenuItem);
    nextMenuItem = new JMenuItem("Next Error");
    nextMenuItem.setMnemonic('N');
    nextMenuItem.setActionCommand("next");
    nextMenuItem.addActionListener(this);
    reportMenu.add(nextMenuItem);
    reportMenu.addSeparator();
    JMenuItem exportMenuItem = new JMenuItem("Export Report to File...");
    exportMenuItem.setMnemonic('F');
    exportMenuItem.setActionCommand("export");
    exportMenuItem.addActionListener(this);
    reportMenu.add(exportMenuItem);
    reportMenu.addSeparator();
    JMenuItem closeMenuItem = new JMenuItem("Close");
    closeMenuItem.setMnemonic('C');
    closeMenuItem.setActionCommand("close");
    closeMenuItem.addActionListener(this);
    reportMenu.add(closeMenuItem);
    menuBar.add(reportMenu);
    setJMenuBar(menuBar);
    
    // setup tool bar
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    // Caps each toolbar button at 27 by 27 pixels.
    Dimension stdSize = new Dimension(27, 27);
    toolBar.addSeparator();
    viewButton = new JButton();
    viewButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Magnify.gif")));
    viewButton.setMaximumSize(stdSize);
    viewButton.setToolTipText("View Selected");
    viewButton.setActionCommand("view");
    viewButton.addActionListener(this);
    viewButton.setEnabled(false);
    toolBar.add(viewButton);
    explainButton = new JButton();
    explainButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
    explainButton.setMaximumSize(stdSize);
    explainButton.setToolTipText("Explain Selected Rule");
    explainButton.setActionCommand("explain");
    explainButton.addActionListener(this);
    explainButton.setEnabled(false);
    toolBar.add(explainButton);
    toolBar.addSeparator();
    prevButton = new JButton();
    prevButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/VCRBack.gif")));
    prevButton.setMaximumSize(stdSize);
    prevButton.setToolTipText("Select Previous Error");
    prevButton.setActionCommand("prev");
    prevButton.addActionListener(this);
    prevButton.setEnabled(true);
    toolBar.add(prevButton);
    nextButton = new JButton();
    nextButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/VCRForward.gif")));
    nextButton.setMaximumSize(stdSize);
    nextButton.setToolTipText("Select Next Error");
    nextButton.setActionCommand("next");
    nextButton.addActionListener(this);
    nextButton.setEnabled(true);
    toolBar.add(nextButton);
    toolBar.addSeparator();
    exportButton = new JButton();
    exportButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Save.gif")));
    exportButton.setMaximumSize(stdSize);
    exportButton.setToolTipText("Export Report to File");
    exportButton.setActionCommand("export");
    exportButton.addActionListener(this);
    exportButton.setEnabled(true);
    toolBar.add(exportButton);

    // Nothing is selected yet, so there is nothing before the selection. Next stays enabled: with
    // no selection getMinSelectionIndex returns -1, and next() then scans from row 0 and finds the
    // first error row.
    prevButton.setEnabled(false);
    prevMenuItem.setEnabled(false);
    
    // prepare GUI face
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center", pane);
    getContentPane().add("North", toolBar);
    setFrameIcon(new ImageIcon(ClassLoader.getSystemResource("images/CC_transparent.gif")));

    // the main frame listens to this window's internal frame events
    addInternalFrameListener(MainFrame.getTheMainFrame());

    // closing this window disposes it
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }
  
  /**
   * Call once, after construction. The check runs on a thread one step below normal priority, so
   * this method returns at once while the list still shows the placeholder.
   */
  public void initialize(String theFilesName, Vector files, Settings newSettings, String exportPath)
  {
    setTitle("Report: " + theFilesName);

    theFiles = files;
    theSettings = newSettings;
    theExportPath = exportPath;

    Thread runner = new Thread(this);
    runner.setPriority(Thread.NORM_PRIORITY - 1);
    runner.start();
  }
  
  /**
   * Runs on the worker thread. Only the list update goes through invokeLater, because Swing
   * components are to be changed on the event dispatch thread.
   */
  public void run()
  {
    theReport.check(theFiles, theSettings);
    SwingUtilities.invokeLater(new ListWriter(resultList, theReport.asVector()));
  }

  /**
   * Handles commands from both the menu and the toolbar; "close" comes only from the menu. View
   * and explain act on the lowest selected index, which with single selection is the one selected
   * row.
   */
  public void actionPerformed(ActionEvent e)
  {
    String actionCommand = e.getActionCommand();
    if (actionCommand.equals("explain"))
    {
      explain(resultList.getMinSelectionIndex());
    }
    else if (actionCommand.equals("view"))
    {
      view(resultList.getMinSelectionIndex());
    }
    else if (actionCommand.equals("prev"))
    {
      prev();
    }
    else if (actionCommand.equals("next"))
    {
      next();
    }
    else if (actionCommand.equals("export"))
    {
      export();
    }
    else if (actionCommand.equals("close"))
    {
      dispose();
    }
  }

  /**
   * Exports theReport.asVector(), not the list model, one entry per line using the platform line
   * separator. An existing file is overwritten only when the overwrite prompt is answered Yes.
   */
  private void export()
  {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setMultiSelectionEnabled(false);
    // Opens the chooser in the export directory that was passed to initialize.
    fileChooser.setCurrentDirectory(new File(theExportPath));
    fileChooser.setDialogTitle("Export File As...");
    fileChooser.setApproveButtonMnemonic('E');
    if (fileChooser.showDialog(this, "Export") == JFileChooser.APPROVE_OPTION)
    {
      File outputFile = fileChooser.getSelectedFile();
      // does file exists and do user wants to overwrite it?
      if (outputFile.exists() && (JOptionPane.showConfirmDialog(this, "File already exists. Overwrite?", "Overwrite File?", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION))
        {return;}
      String outputFileName = outputFile.getPath();
      Vector toExport = theReport.asVector();
      try
      {
        // FileWriter uses the platform default character encoding.
        FileWriter fileWriter = new FileWriter(outputFileName);
        // The finally block closes the file even when a write throws. An IOException from opening,
        // writing or closing reaches the catch below and only shows a message, so a partly written
        // file can remain.
        try
        {
          for (int i = 0; i < toExport.size(); i++)
          {
            fileWriter.write((String)toExport.elementAt(i));
            fileWriter.write(lineSeparator);
          }
        }
        finally
        {
          fileWriter.close();
        }
      }
      catch (IOException ex)
      {
        JOptionPane.showMessageDialog(this, "Could not write to file \"" + outputFileName + "\"");
      }
    }
  }

  /**
   * Scans backwards from the row above the selection and stops at the first error row. The bound i
   * > 0 means row 0 is never examined; for example, with row 5 selected the rows checked are 4, 3,
   * 2 and 1. If no row matches, the selection is left unchanged.
   */
  private void prev()
  {
    int selectedIndex = resultList.getMinSelectionIndex();
    int indexToSelect = -1;
    ListModel listModel = resultList.getModel();
    for (int i = selectedIndex - 1; (i > 0) && (indexToSelect == -1); i--)
    {
      String rowText = (String)listModel.getElementAt(i);
      if (rowText.startsWith("    At"))
      {
        indexToSelect = i;
      }
    }
    if (indexToSelect != -1)
    {
      resultList.setSelectedIndex(indexToSelect);
      resultList.ensureIndexIsVisible(indexToSelect);      
    }
  }

  /**
   * Scans forward from the row below the selection to the end of the list and stops at the first
   * error row. With no selection the start index is -1 + 1 = 0.
   */
  private void next()
  {
    int selectedIndex = resultList.getMinSelectionIndex();
    int indexToSelect = -1;    
    ListModel listModel = resultList.getModel();
    for (int i = selectedIndex + 1; (i < listModel.getSize()) && (indexToSelect == -1); i++)
    {
      String rowText = (String)listModel.getElementAt(i);
      if (rowText.startsWith("    At"))
      {
        indexToSelect = i;
      }
    }
    if (indexToSelect != -1)
    {
      resultList.setSelectedIndex(indexToSelect);
      resultList.ensureIndexIsVisible(indexToSelect);      
    }
  }

  /**
   * Uses the same forward scan as next(), so the Next controls are enabled exactly when next()
   * would move the selection.
   */
  private boolean nextExists(int selectedIndex)
  {
    ListModel listModel = resultList.getModel();
    for (int i = selectedIndex + 1; i < listModel.getSize(); i++)
    {
      String rowText = (String)listModel.getElementAt(i);
      if (rowText.startsWith("    At"))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Uses the same bound as prev(), i > 0, so the Previous controls agree with what prev() can
   * reach.
   */
  private boolean prevExists(int selectedIndex)
  {
    ListModel listModel = resultList.getModel();
    for (int i = selectedIndex - 1; i > 0; i--)
    {
      String rowText = (String)listModel.getElementAt(i);
      if (rowText.startsWith("    At"))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The rule number, including the special values -1 and -2, is mapped to a help page in showHelp.
   */
  private void explain(int rowIndex)
  {
    showHelp(theReport.getRuleNumber(rowIndex));
  }

  private void view(int rowIndex)
  {
    // is rowIndex a general notification with related sub-notifications ?
    String fileName = theReport.getFileName(rowIndex);
    int row1 = theReport.getRow1(rowIndex);
    int row2 = theReport.getRow2(rowIndex);
    int column1 = theReport.getColumn1(rowIndex);
    int column2 = theReport.getColumn2(rowIndex);
    int ruleNumber = theReport.getRuleNumber(rowIndex);
    // All four coordinates zero marks a row with no position of its own. All error rows the report
    // lists for that file are gathered instead, so the source view can mark every one of them at
    // once.
    if ((row1 == 0) && (row2 == 0) && (column1 == 0) && (column2 == 0))
    {
      // Each element is an Integer report row index, which is used below to read that row's
      // coordinates and rule.
      Vector rowsInFile = theReport.getErrorRowsInFile(rowIndex);
      int[] a_row1 = new int[rowsInFile.size()];
      int[] a_row2 = new int[rowsInFile.size()];
      int[] a_col1 = new int[rowsInFile.size()];
      int[] a_col2 = new int[rowsInFile.size()];
      int[] a_ruleNumber = new int[rowsInFile.size()];
      for (int i = 0; i < rowsInFile.size(); i++)
      {
        // find row in displayed data based on row number of data element
        int errorRow = ((Integer)rowsInFile.elementAt(i)).intValue();
        a_row1[i] = theReport.getRow1(errorRow);
        a_row2[i] = theReport.getRow2(errorRow);
        a_col1[i] = theReport.getColumn1(errorRow);
        a_col2[i] = theReport.getColumn2(errorRow);
        a_ruleNumber[i] = theReport.getRuleNumber(errorRow);
      }
      // showSource takes the arrays in the order row1, col1, row2, col2, which differs from the
      // order they are declared in.
      showSource(fileName, a_row1, a_col1, a_row2, a_col2, a_ruleNumber);
    }
    else
    {
      int[] a_row1 = new int[1];
      int[] a_row2 = new int[1];
      int[] a_col1 = new int[1];
      int[] a_col2 = new int[1];
      int[] a_ruleNumber = new int[1];
      a_row1[0] = row1;
      a_row2[0] = row2;
      a_col1[0] = column1;
      a_col2[0] = column2;
      a_ruleNumber[0] = ruleNumber;
      showSource(fileName, a_row1, a_col1, a_row2, a_col2, a_ruleNumber);
    }
  }

  /**
   * The window is added to the desktop only when init returns true; otherwise it is never shown.
   * The parent is cast to ExtendedDesktopPane, so this frame must sit in one.
   */
  private void showSource(String fileName, int[] a_row1, int[] a_col1, int[] a_row2, int[] a_col2, int[] a_ruleNumber)
  {
    SourceViewWindow viewWindow = new SourceViewWindow(fileName);
    // initialize viewWindow
    if (viewWindow.init(fileName, a_row1, a_col1, a_row2, a_col2, a_ruleNumber))
    {
      // add viewWindow to the desktop pane and show it
      final ExtendedDesktopPane desktop = (ExtendedDesktopPane)this.getParent();
      desktop.addCascaded(viewWindow, JLayeredPane.DEFAULT_LAYER);
      viewWindow.setVisible(true);
    }
  }

  /**
   * Picks the help page for a rule number: -1 gives parse_error.html, -2 gives purchase_info.html,
   * and any other value indexes CodeReport.errorNumbers, so it must be a valid index into that
   * array. For example, rule 3 gives "rule" + errorNumbers[3] + ".html".
   */
  private void showHelp(int theRule)
  {
    String theFileName;
    if (theRule == -1)
    {
      theFileName = "parse_error.html";
    }
    else if (theRule == -2)
    {
      theFileName = "purchase_info.html";
    }
    else
    {
      StringBuffer fileNameBuffer = new StringBuffer();
      fileNameBuffer.append("rule");
      fileNameBuffer.append(CodeReport.errorNumbers[theRule]);
      fileNameBuffer.append(".html");      
      theFileName = fileNameBuffer.toString();
    }

    // find the desktop pane ...
    preparedHelpWindow.goTo(theFileName);
    final ExtendedDesktopPane desktop = (ExtendedDesktopPane)getParent();
    // ... and add the prepared HelpWindow to it
    desktop.addCascaded(preparedHelpWindow, JLayeredPane.DEFAULT_LAYER);
    preparedHelpWindow.setVisible(true);
  	// prepare next HelpWindow
    preparedHelpWindow = new HelpWindow("contents.html");
  }

  /**
   * The prepared help window is not in any container until showHelp adds it, so a look-and-feel
   * update of the frames on the desktop does not reach it; it is updated here instead.
   */
  void lookAndFeelChanged()
  {
    SwingUtilities.updateComponentTreeUI(preparedHelpWindow);
  }
    
  /**
   * Recomputes the state of all eight view, explain, next and previous controls on each settled
   * selection change. When the selection is cleared the index is -1, and that value is passed on
   * to the report checks and the scans.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    // ignore intermediate events while the selection is still changing
    if (e.getValueIsAdjusting())
    {
      return;
    }
    
    int selectedIndex = resultList.getMinSelectionIndex();
    // enable/disable "View Selected..." based on file name
    boolean viewable = theReport.isViewable(selectedIndex);
    viewButton.setEnabled(viewable);
    viewMenuItem.setEnabled(viewable);
    // enable/disable "Explain Selected Rule..." based on rule number
    boolean explainable = theReport.isExplainable(selectedIndex);
    explainButton.setEnabled(explainable);
    explainMenuItem.setEnabled(explainable);
    boolean next = nextExists(selectedIndex);
    nextMenuItem.setEnabled(next);
    nextButton.setEnabled(next);
    boolean prev = prevExists(selectedIndex);
    prevMenuItem.setEnabled(prev);
    prevButton.setEnabled(prev);
  }

  /**
   * A double click acts on the row under the pointer: viewing takes precedence, and explain runs
   * only when the row is not viewable. locationToIndex returns the nearest row, not only one
   * directly under the point.
   */
  public void mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() == 2)
    {
      int rowIndexAtMouseClick = resultList.locationToIndex(e.getPoint());
      if (theReport.isViewable(rowIndexAtMouseClick))
      {
        view(rowIndexAtMouseClick);
      }
      else if (theReport.isExplainable(rowIndexAtMouseClick))
      {
        explain(rowIndexAtMouseClick);
      }
    }
  }
  
  /**
   * The remaining MouseListener methods do nothing; only clicks are used.
   */
  public void mousePressed(MouseEvent e) {;}
  public void mouseReleased(MouseEvent e) {;}
  public void mouseEntered(MouseEvent e) {;}
  public void mouseExited(MouseEvent e) {;}
}
