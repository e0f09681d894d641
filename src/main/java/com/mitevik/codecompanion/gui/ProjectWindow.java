package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.FileFormatException;
import com.mitevik.codecompanion.model.Project;
import com.mitevik.codecompanion.model.Settings;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileReader;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the project window. All options to modify a project are
 * availiable in this window.
 */
class ProjectWindow 
    extends JInternalFrame
    implements ActionListener, InternalFrameListener, ListSelectionListener,
               WindowListener {

    /**
     * The project associated alls this project window.
     */
    private Project theProject;

    /**
     * The project name of this window.
     */
    private String projectName;

    /**
     * Wether this window reflects a project that was saved to disk or not.
     * This determines is the save option will ask for a new name or just
     * keep overwriting
     */
    private boolean named;
    /**
     * The export path (files from check reports go there)
     */
    private String theExportPath;

    /**
     * Draws the file list.
     */
    private JTable fileTable;

    /**
     * We keep a reference to the main frame (makes messages easier to display)
     */
    private MainFrame theParent;

    /*
      Project Menu items that need to be controled
    */
    private JMenuItem saveMenuItem;
    private JMenuItem saveAsMenuItem;
    private JMenuItem removeMenuItem;
    private JMenuItem viewMenuItem;
    private JMenuItem checkAllMenuItem;
    private JMenuItem checkSelectedMenuItem;
    
    /*
      Buttons that need to be controled
    */
    private JButton saveButton;
    private JButton removeButton;
    private JButton viewButton;
    private JButton checkAllButton;

    /**
     * Wether this project window was closed.
     */
    private boolean removed;

    /**
     * The directory where the project is saved (saved the state the user left
     * the dialog)
     */
    private String projectDir;

    /**
     * The directory where source files are (saved as the state the user left
     * the dialog)
     */
    private String sourceDir;

    /**
     * The source directory the user used the last time he added a file...
     */
    private String lastAddFilePath = "";

    /**
     * The report window prepared for the next check.
     */
    private ReportWindow preparedReportWindow = new ReportWindow();


    /**
     * Initializes the project window.
     *
     * @param projectName the name of this project.
     * @param theParent the mainframe
     * @param loadFromFile wether to load the project from file or use default
     *        data
     * @param projectDir the base directory where we save the project file
     *        (saved as the user left the dialog)
     * @param sourceDir the directory where source files are (saved as the
     *        user left the dialog)
     * @param settings the user settings that should be used
     * @param theExportPath the place to store files from check reports
     * @exception LoadingException if an error occured during loading
     */
    void initialize(String projectName,
                    MainFrame theParent,
                    boolean loadFromFile,
                    String projectDir,
                    String sourceDir,
                    Settings settings,
                    String theExportPath)
        throws LoadingException {
        this.setTitle("Project: " + projectName);
        this.projectName = projectName;
        this.projectDir = projectDir;
        this.sourceDir = sourceDir;
        this.theExportPath = theExportPath;
        this.theParent = theParent;
        
        if (loadFromFile) {
            // The file came from a file
            theProject = load(this.projectName);
            // Marks the window as backed by a file, so Save writes to projectName without asking.
            this.named = true;
        } else {
            // The project has no name, use the default settings
            theProject = new Project(settings);
            // Unnamed projects start from the given settings, and their first save asks for a
            // file.
            this.named = false;
        }

        // The project is the table model. It must be set before the columns are looked up by name,
        // because JTable.getColumn() throws IllegalArgumentException for an unknown identifier.
        fileTable.setModel(theProject);
        
        // Set the column size. The first column just needs space for the
        // headline, where the second one needs a lot of space.
        fileTable.getColumn("Name").setPreferredWidth(35);
        fileTable.getColumn("Path").setPreferredWidth(500);

        // Now we need the notification for changes in the row selection
        fileTable.getSelectionModel().addListSelectionListener(this);

        // We need to know if internal frames are gone, windows are opened/closed, etc...
        addInternalFrameListener(this);
        // The main frame receives the same internal frame events as this window.
        addInternalFrameListener(MainFrame.getTheMainFrame()); // MainFrame needs knowlege of my state!

        // react on changes in rows
        ghostMenuAndButtons();
    }

    /**
     * Create a new project window.
     */
    ProjectWindow() {
        // Title is empty until initialize(). The flags make the frame resizable, closable,
        // maximizable and iconifiable.
        super("", true, true, true, true);

        setRemoved(false);

        
        //
        // Create Menu
        //
        JMenuBar mb = new JMenuBar();
        JMenu projectMenu;
        JMenuItem mi;

        projectMenu = new JMenu("Project");
        projectMenu.setMnemonic('P');

        saveMenuItem = new JMenuItem("Save");
        saveMenuItem.setMnemonic('S');
        saveMenuItem.setActionCommand("save");
        saveMenuItem.addActionListener(this);
        projectMenu.add(saveMenuItem);

        saveAsMenuItem = new JMenuItem("Save As...");
        saveAsMenuItem.setMnemonic('A');
        saveAsMenuItem.setActionCommand("save as");
        saveAsMenuItem.addActionListener(this);
        projectMenu.add(saveAsMenuItem);

        projectMenu.addSeparator();
        
        mi = new JMenuItem("Add Source File...");
        mi.setMnemonic('F');
        mi.setActionCommand("add");
        mi.addActionListener(this);
        projectMenu.add(mi);
        
        removeMenuItem = new JMenuItem("Remove Source File");
        removeMenuItem.setMnemonic('R');
        removeMenuItem.setActionCommand("remove");
        removeMenuItem.addActionListener(this);
        projectMenu.add(removeMenuItem);

        projectMenu.addSeparator();
        viewMenuItem = new JMenuItem("View Selected...");
        viewMenuItem.setMnemonic('V');
        viewMenuItem.setActionCommand("view");
        viewMenuItem.addActionListener(this);
        projectMenu.add(viewMenuItem);

        projectMenu.addSeparator();
        checkAllMenuItem = new JMenuItem("Check All");
        checkAllMenuItem.setMnemonic('H');
        checkAllMenuItem.setActionCommand("check all");
        checkAllMenuItem.addActionListener(this);
        projectMenu.add(checkAllMenuItem);

        checkSelectedMenuItem = new JMenuItem("Check Selected");
        checkSelectedMenuItem.setMnemonic('L');
        checkSelectedMenuItem.setActionCommand("check selected");
        checkSelectedMenuItem.addActionListener(this);
        projectMenu.add(checkSelectedMenuItem);
        
        projectMenu.addSeparator();
        mi = new JMenuItem("Settings...");
        mi.setMnemonic('E');
        mi.setActionCommand("settings");
        mi.addActionListener(this);
        projectMenu.add(mi);

        projectMenu.addSeparator();
        mi = new JMenuItem("Close");
        mi.setMnemonic('C');
        mi.setActionCommand("close");
        mi.addActionListener(this);
        projectMenu.add(mi);

        mb.add(projectMenu);

        // Add to window
        setJMenuBar(mb);


        // 
        // Create toolbar
        // 
        JToolBar jtb = new JToolBar();
        jtb.setFloatable(false);
        // One shared size for all toolbar buttons.
        Dimension d = new Dimension(27, 27);
        JButton jb;

        jtb.addSeparator();
        saveButton = new JButton();
        saveButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Save.gif")));
        saveButton.setToolTipText("Save");
        saveButton.setActionCommand("save");
        saveButton.addActionListener(this);
        // Caps the button size, since the toolbar otherwise stretches it.
        saveButton.setMaximumSize(d);    // Otherwise the button is way too big
        jtb.add(saveButton);

        jtb.addSeparator();
        jb = new JButton();
        jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Plus.gif")));
        jb.setToolTipText("Add Source File");
        jb.setActionCommand("add");
        jb.addActionListener(this);
        jb.setMaximumSize(d);
        jtb.add(jb);
        
        removeButton = new JButton();
        removeButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Delete.gif")));
        removeButton.setToolTipText("Remove Source File");
        removeButton.setActionCommand("remove");
        removeButton.addActionListener(this);
        removeButton.setMaximumSize(d);   
        jtb.add(removeButton);

        jtb.addSeparator();
        viewButton = new JButton();
        viewButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Magnify.gif")));
        viewButton.setToolTipText("View Selected Source");
        viewButton.setActionCommand("view");
        viewButton.addActionListener(this);
        viewButton.setMaximumSize(d);   
        jtb.add(viewButton);
        
        jtb.addSeparator();
        checkAllButton = new JButton();
        checkAllButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Enter.gif")));
        checkAllButton.setToolTipText("Check All");
        checkAllButton.setActionCommand("check all");
        checkAllButton.addActionListener(this);
        checkAllButton.setMaximumSize(d);   
        jtb.add(checkAllButton);

        jtb.addSeparator();
        jb = new JButton();
        jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Sheet.gif")));
        jb.setToolTipText("Settings");
        jb.setActionCommand("settings");
        jb.addActionListener(this);
        jb.setMaximumSize(d);
        jtb.add(jb);
                
        
        //
        // our table with the file list...
        //
        fileTable = new JTable();
        JPanel scrollPanel = new JPanel();
        scrollPanel.setLayout(new BorderLayout());
        scrollPanel.add("North", jtb);
        scrollPanel.add("Center", new JScrollPane(fileTable));
        scrollPanel.setBorder(new EtchedBorder());
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", scrollPanel);

        setFrameIcon(new ImageIcon(ClassLoader.getSystemResource("images/CC_transparent.gif")));

        /*
          Closing is handled by close(), which may ask to save first.
        */
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Does the dialog change necarry to reflect the current state of this
     * project window (number of files, modifications, etc...)
     */
    private void ghostMenuAndButtons() {
        // Guards against calls made before initialize() has assigned a project, for example from
        // load() or from selection events.
        if ((theProject == null) || (fileTable == null))
            return;

        boolean hasData = theProject.getRowCount() > 0;
        boolean rowSelected = fileTable.getSelectedRowCount() > 0;

        boolean modified = theProject.isModified();
        
        // Save is enabled only while there are unsaved changes. Save As stays enabled at all
        // times.
        saveMenuItem.setEnabled(modified);
        saveButton.setEnabled(modified);

        // Remove and Check All depend on the project having rows; View and Check Selected depend
        // on a selection.
        removeMenuItem.setEnabled(hasData);
        removeButton.setEnabled(hasData);

        viewMenuItem.setEnabled(rowSelected);
        viewButton.setEnabled(rowSelected);

        checkAllMenuItem.setEnabled(hasData);
        checkAllButton.setEnabled(hasData);
        // Check Selected has a menu item only, no toolbar button.
        checkSelectedMenuItem.setEnabled(rowSelected);
    }

    /**
     * Called when the user clicks in one of the buttons or when one of the
     * menu item is selected.
     * Executes the appropriate function.
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if (cmd.equals("add"))
            addFile();
        else if (cmd.equals("remove"))
            removeFile();
        else if (cmd.equals("view"))
            viewFile();
        else if (cmd.equals("check all"))
            checkAll();
        else if (cmd.equals("check selected"))
            checkSelected();
        else if (cmd.equals("settings"))
            settings();
        else if (cmd.equals("save"))
        {
            // A project that was never written has no file name yet, so the first Save behaves
            // like Save As.
            if (named)
                save();
            else
                saveAs();
        }
        else if (cmd.equals("save as"))
            saveAs();
        else if (cmd.equals("close"))
            close();
    }

    /**
     * Set the removed flag. The removed flag indicates that close must
     * no longer ask to save because the window is already gone.
     *
     * @param removed wether or not to set the removed flag.
     */
    private void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /**
     * Return wether or not the removed flag is set (true) or not (false).
     *
     * @return the removed flag.
     */
    public boolean isRemoved() {
        return removed;
    }

    /**
     * Display the settings for this project in a dialog box.
     */
    private void settings() {
        try {
            SettingsDialog sd = new SettingsDialog(theParent,
                                                   "Settings for: " + projectName,
                                                   theProject.getSettings(),
                                                   theProject);
            // Lets windowClosed() refresh the buttons once the dialog goes away.
            sd.addWindowListener(this);
            sd.setVisible(true);
        } catch (DialogAlreadyOpen doa) {
            // Already open, nothing to do
        }
    }

    /**
     * Called on a add file to project action. Asks the user to select one
     * (or more) files and add them to the project.
     */
    private void addFile() {
        // Action "add" was selected
        JFileChooser fc = new JFileChooser();
        // Directories can be chosen as well and are added like files, by name and path.
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setApproveButtonMnemonic('A');              
        fc.setMultiSelectionEnabled(true);

        // Set some default directory. We use the one the user used when he
        // used this dialog last time.
        // If there is none, we use the path of the last added file
        if (!sourceDir.equals(""))
            fc.setCurrentDirectory(new File(sourceDir));
        else
            fc.setCurrentDirectory(new File(lastAddFilePath));

        // That's only hardcoded for now. This file names should come from a
        // resource.
        ExtensionFileFilter eff = new ExtensionFileFilter("Java Source (*.java)", "java");
        fc.addChoosableFileFilter(eff);
        fc.setFileFilter(eff);
                
        int returnVal = fc.showDialog(this, "Add");

        if (returnVal != JFileChooser.APPROVE_OPTION)
            return;   // Cancle option...
                
        File[] theFiles = fc.getSelectedFiles();

        // When the chooser is approved but reports no files, the selection is read straight from
        // its list instead.
        if (theFiles.length == 0)
            theFiles = getSelectedFiles(fc);
        
        if (theFiles != null) {
            for (int i = 0; i < theFiles.length; i++) {

                String fileName = theFiles[i].getName();
                String filePath = theFiles[i].getPath();

                theProject.addItem(fileName, filePath);
                // The next add dialog opens where the last chosen entry is.
                sourceDir = filePath;
                lastAddFilePath = filePath;
            }
        }

        ghostMenuAndButtons();
    }

    /**
     * Reads the selection directly from the JList inside the file chooser,
     * for the case where the chooser itself reports no selected files.
     */
    private static File[] getSelectedFiles(JFileChooser fc) {
        // Walk down the first children of the chooser's fourth component
        // until the JList is found.
        Container c = (Container) fc.getComponent(3);
        JList list = null;

        while (c != null) {
            c = (Container) c.getComponent(0);
            if (c instanceof JList) {
                list = (JList) c;
                break;
            }
        }

        Object[] objectList = list.getSelectedValues();
        File[] selectedFiles = new File[objectList.length];

        // Entries that are not File objects leave a null slot, so the returned array always has
        // the same length as the list selection.
        for (int i=0; i<objectList.length; i++) {
            if (!(objectList[i] instanceof File))
                continue;
            selectedFiles[i] = (File)objectList[i];
        }

        return selectedFiles;
    }

    /**
     * Called when the remove procedure should be started.
     * It will go to the Project and check which item is being deleted.
     */
    public void removeFile() {
        // Get a list of currently selected rows from the table
        int[] selectedRows = fileTable.getSelectedRows();
        
        // Row indices are passed as they are in the table at this moment.
        theProject.removeItems(selectedRows);

        // Deselect all selected rows otherwise weired deselections
        // and changes of the selection might happen.
        fileTable.clearSelection();

        // No rows in table?
        ghostMenuAndButtons();
    }

    /**
     * Displays the currently selected file in a text component.
     */
    public void viewFile() {
        // Get a list of currently selected rows from the table
        int[] selectedRows = fileTable.getSelectedRows();

        for (int i=0; i<selectedRows.length; i++) {
            // Get the file name
            String fileName = (String) theProject.getValueAt(selectedRows[i], 1);
            
            SourceViewWindow svw = new SourceViewWindow(fileName);
            // A window is shown only if init() succeeds; otherwise it is dropped. The parent must
            // be an ExtendedDesktopPane.
            if (svw.init(fileName)) {
                ((ExtendedDesktopPane)(this.getParent())).addCascaded(svw, JLayeredPane.DEFAULT_LAYER);
                svw.setVisible(true);
            }
        }
    }

    /**
     * Updates the prepared report window after a look and feel change.
     */
    void lookAndFeelChanged() {
        // The prepared report window is not added to any container until a check runs, so a look
        // and feel change applied to the desktop does not reach it; it has to be updated here by
        // hand.
        SwingUtilities.updateComponentTreeUI(preparedReportWindow);
        preparedReportWindow.lookAndFeelChanged();
    }

    /**
     * Called on a "check only selected" action.
     */
    public void checkSelected() {
        // Get a list of currently selected rows
        int[] selectedRows = fileTable.getSelectedRows();
                
        // Ask the data object for the file source vector
        Vector theCompleteFileList = theProject.getFilePathVector();
        
        // We create a list with only the selected files...
        Vector theSelectedFileList = new Vector();
        for (int i=0; i<selectedRows.length; i++)
            theSelectedFileList.addElement(theCompleteFileList.elementAt(selectedRows[i]));

        // Now add our selected files to the report dialog
        preparedReportWindow.initialize(projectName,
                                        theSelectedFileList,
                                        theProject.getSettings(),
                                        theExportPath);

        // Add this new window to the desktop. Place the window somewhere
        // where it won't create a mess
        preparedReportWindow.setBounds(10, 300, 300, 200);
        ((ExtendedDesktopPane)(this.getParent())).addCascaded(preparedReportWindow, JLayeredPane.DEFAULT_LAYER);
        preparedReportWindow.setVisible(true);

        // Create a new one (of this one was used)
        preparedReportWindow = new ReportWindow();
    }

    /**
     * Called when the check procedure should be started (for all
     * files). The file list of the project is handed to a report window,
     * which is then shown on the desktop.
     */
    public void checkAll() {
        // Now add all our files to the report dialog
        preparedReportWindow.initialize(projectName,
                                        theProject.getFilePathVector(),
                                        theProject.getSettings(),
                                        theExportPath);

        // Add this new window to the desktop. Place the window somewhere
        // where it won't create a mess
        preparedReportWindow.setBounds(10, 300, 300, 200);
        ((ExtendedDesktopPane)(this.getParent())).addCascaded(preparedReportWindow, JLayeredPane.DEFAULT_LAYER);
        preparedReportWindow.setVisible(true);

        // Create a new one (of this one was used)
        preparedReportWindow = new ReportWindow();
    }

    /**
     * Saves this project window to the file given by the projectName
     * attribute.
     * In case of an error, an error message is displayed and false is
     * returned
     *
     * @return true on success, false otherwise
     */
    public boolean save() {
        try {
            // projectName is the file path, and an existing file is overwritten. The text written
            // is theProject.toString(), which load() reads back through Project.set().
            FileWriter fw = new FileWriter(projectName);
            
            try {
                fw.write(theProject.toString());
            } finally {
                fw.close();
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Could not write project to file \""+projectName+"\"");
            // The modified flag stays set on failure, so Save stays enabled and closing will ask
            // again.
            return false;
        }
        // Cleared only after a successful write; this disables Save until the next change.
        theProject.setModified(false);
        ghostMenuAndButtons();
        return true;
    }

    /**
     * Saves this project window to the file name given
     *
     * @param projectName the name of the new file to save to
     * @return true on success, false otherwise
     */
    public boolean save(String projectName) {
        // set name
        this.setTitle(projectName);
        // From now on plain Save overwrites this path without asking.
        this.projectName = projectName;
        this.named = true;

        // save
        return save();
    }

    /**
     * Save the project as specified by a file chooser. The ".prj" extension
     * is appended if missing, and the user is asked before an existing file
     * is overwritten.
     *
     * @return true if a file was chosen and saved to, false otherwise
     */
    private boolean saveAs() {
        JFileChooser fs = new JFileChooser();
        fs.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fs.setMultiSelectionEnabled(false);

        // set default directory
        if (!projectDir.equals(""))
            fs.setCurrentDirectory(new File(projectDir));
        
        ExtensionFileFilter eff = new ExtensionFileFilter("CodeCompanion Projects (*.prj)", "prj");
        fs.addChoosableFileFilter(eff);
        fs.setFileFilter(eff);
        fs.setApproveButtonMnemonic('S');

        int returnVal = fs.showDialog(this, "Save");
        String choosenPath = "";
        File f;

        switch (returnVal) {
        case JFileChooser.CANCEL_OPTION:
            return false;
                
        case JFileChooser.APPROVE_OPTION:
            f = fs.getSelectedFile();
            choosenPath = f.getPath();
            
            // The extension check is case-sensitive. For example, "demo" becomes "demo.prj",
            // "demo.prj" stays as is, and "demo.PRJ" becomes "demo.PRJ.prj".
            if (!choosenPath.endsWith(".prj")) {
                f = new File(choosenPath + ".prj");
                choosenPath = f.getPath();
            }
                    
            // Any answer but Yes leaves the existing file untouched and reports that nothing was
            // saved.
            if ((f.exists())
                && (JOptionPane.showConfirmDialog(this,
                                                  "File already exists. Overwrite?",
                                                  "Overwrite File?",
                                                  JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION))
                return false;   // File exists but don't reset
                
            if (!save(choosenPath))
                return false;
            // Only paths chosen through Save As and written enter the recent files list, with the
            // ".prj" extension already applied.
            theParent.addToRecentFiles(choosenPath);
            return true;
        } // End switch

        // Reached for any other chooser result, such as an error; nothing is saved.
        return false;
    }

    /**
     * Loads the supplied file.
     *
     * @param fileName the name of the file to load
     * @return the loaded project
     * @exception LoadingException thrown if the project could not be loaded
     */
    private Project load(String fileName) throws LoadingException {
        Project theProject = new Project();
                
        StringBuffer s = new StringBuffer();
        char chars[] = new char[100];
        int charactersRead = 0;

        try {
            FileReader fr = new FileReader(fileName);
            
            // Reads in chunks of up to 100 characters until read() reports end of stream (-1).
            try {
                while (charactersRead != -1) {
                    charactersRead = fr.read(chars, 0, chars.length);
                
                    if (charactersRead != -1)
                        s.append(chars, 0, charactersRead);
                }
            } finally {
                fr.close();
            }
        
            // Parsing starts only after the whole file is read and the reader closed.
            theProject.set(s.toString());
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, "Could not read project file: \""+fileName+"\"");
            // The user has already been told here; the caller only gets the exception, without
            // details.
            throw new LoadingException();
        } catch (FileFormatException ffe) {
            JOptionPane.showMessageDialog(this, "File format error: "+ffe.getErrorMessage());
            throw new LoadingException();
        }
        
        // During initialize() the theProject field is still null at this point, so this call
        // returns at the guard. initialize() refreshes again once the model is set.
        ghostMenuAndButtons();
        return theProject;
    }

    //
    // InternalFrameListener stuff
    //

    public void internalFrameActivated(InternalFrameEvent e) {}
    public void internalFrameClosed(InternalFrameEvent e) {}
    public void internalFrameDeactivated(InternalFrameEvent e) {}
    public void internalFrameDeiconified(InternalFrameEvent e) {}
    public void internalFrameIconified(InternalFrameEvent e) {}
    public void internalFrameOpened(InternalFrameEvent e) {}
    /**
     * The frame is closing; closes it through close(), which may ask to
     * save the project first.
     */
    public void internalFrameClosing(InternalFrameEvent e) { close(); }

    /**
     * Routes programmatic closes through close(), so they also offer to save and a cancelled close
     * keeps the window open.
     */
    public void setClosed(boolean b) {
        close();
    }
    
    public boolean close() {
        // Was this window already removed/disposed? If so, nothing to do...
        if (isRemoved())
            return true;

        // Maybe not, so see if the user wants to keep this data
        boolean r = saveIfNeeded();

        // Shall we really remove this window? If the close was denied, then
        // do not kill the window
        if (r)
            dispose();

        // True when the window went away. False when the user cancelled or the save did not
        // succeed.
        return r;
    }

    public void dispose() {
        // The flag is set before the real dispose, so any close() reached afterwards returns at
        // once without asking again.
        setRemoved(true);
        super.dispose();
    }

    /**
     * Save the project if needed, check if the user wants to save it first.
     *
     * @return true if everything went fine, false otherwise
     */
    private boolean saveIfNeeded() {
        if (theProject.isModified()) {
            int returnValue = JOptionPane.showConfirmDialog(this,
                                                            "Do you want to save the changes you have made to "+projectName+"?",
                                                            "Project Not Saved",
                                                            JOptionPane.YES_NO_CANCEL_OPTION,
                                                            JOptionPane.QUESTION_MESSAGE);
                
            // YES saves first and then falls through to NO's "return true". It only gets there if
            // the save succeeded; a failed or cancelled save keeps the window open.
            switch (returnValue) {
            case JOptionPane.YES_OPTION:
                // really save...
                if (named) {
                    if (!save())
                        return false;
                } else {
                    if (!saveAs())
                        return false;
                }
                // saved successfully: falls through
                    
            case JOptionPane.NO_OPTION:
                return true;
                
            // Dismissing the dialog counts as cancel.
            case JOptionPane.CLOSED_OPTION:
            case JOptionPane.CANCEL_OPTION:
                return false;
            } // End switch
        }
        // Unmodified projects, and any other dialog result, allow the close.
        return true;
    }
    
    //
    //
    // ListSelectionListener stuff
    //
    //
    public void valueChanged(ListSelectionEvent e) {
        ghostMenuAndButtons();
    }

    //
    //
    // WindowListener stuff
    //
    //
    public void windowOpened(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {}
    /**
     * The settings dialog may have changed the project, so Save and the other controls are
     * refreshed.
     */
    public void windowClosed(WindowEvent e) {
        // User may have hit the ok button in the settings dialog -> update
        ghostMenuAndButtons();
    }
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

}
