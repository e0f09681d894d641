package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.EnvironmentOptions;
import com.mitevik.codecompanion.model.FileFormatException;
import com.mitevik.codecompanion.model.Settings;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * The main window: a desktop holding the project, report, source and help windows, and the menus
 * that open projects and edit the default settings and the environment options.
 */
public class MainFrame extends JFrame implements ActionListener, InternalFrameListener {

    /**
     * The one main frame; every internal frame adds it as its InternalFrameListener.
     */
    private static MainFrame theMainFrame;

    /**
     * The default settings file in the working directory, the one the command line reads too.
     */
    private static final String settingsFileName = "CodeCompanion.settings";

    /**
     * The desktop all internal frames are added to.
     */
    private ExtendedDesktopPane desktop;

    /**
     * The environment options, with the recent files.
     */
    private EnvironmentOptions options;

    /**
     * The settings new projects start from.
     */
    private Settings defaultSettings;

    /**
     * The File menu, rebuilt when the recent files change.
     */
    private JMenu fileMenu;

    /**
     * The project windows that are open.
     */
    private Vector projectWindows = new Vector();

    /**
     * How many new projects were made, for the names "Untitled1", "Untitled2", ...
     */
    private int untitledCount = 0;

    /**
     * Creates and shows the main frame, with the splash screen over it.
     */
    public MainFrame() {
        super("CodeCompanion");
        // Set before any internal frame is made, since they all ask for it.
        theMainFrame = this;

        // The look and feel is applied before the menus and the splash screen are made. A stored
        // name that cannot be set is replaced by the one in use.
        options = new EnvironmentOptions();
        String lookAndFeelInUse = options.getLookAndFeel();
        options.load();
        if (!setLookAndFeel(options.getLookAndFeel()))
            options.setLookAndFeel(lookAndFeelInUse);
        SwingUtilities.updateComponentTreeUI(this);

        defaultSettings = loadDefaultSettings();

        //
        // Create menus
        //
        JMenuBar mb = new JMenuBar();
        JMenu menu;

        fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        buildFileMenu();
        mb.add(fileMenu);

        menu = new JMenu("Options");
        menu.setMnemonic('O');
        addMenuItem(menu, "Default Settings...", 'D', "default settings");
        addMenuItem(menu, "Environment Options...", 'E', "environment options");
        addMenuItem(menu, "License Number...", 'L', "license");
        mb.add(menu);

        menu = new JMenu("Help");
        menu.setMnemonic('H');
        addMenuItem(menu, "Contents", 'C', "contents");
        addMenuItem(menu, "Index", 'I', "index");
        menu.addSeparator();
        addMenuItem(menu, "About", 'A', "about");
        mb.add(menu);

        setJMenuBar(mb);

        desktop = new ExtendedDesktopPane();
        setContentPane(desktop);

        setIconImage(new ImageIcon(ClassLoader.getSystemResource("images/CC_transparent.gif")).getImage());

        // Closing is handled by exit(), which may be cancelled by a project window.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = Math.min(1000, screenSize.width);
        int height = Math.min(740, screenSize.height);
        setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
        setVisible(true);

        // Shown once the frame is, so that it stays on top of its owner.
        new SplashScreen(this);
    }

    /**
     * Returns the main frame, or null before it is made.
     */
    public static MainFrame getTheMainFrame() {
        return theMainFrame;
    }

    /**
     * Adds a menu item that sends the given action command to this frame.
     */
    private void addMenuItem(JMenu menu, String text, char mnemonic, String command) {
        JMenuItem mi = new JMenuItem(text);
        mi.setMnemonic(mnemonic);
        mi.setActionCommand(command);
        mi.addActionListener(this);
        menu.add(mi);
    }

    /**
     * Fills the File menu: New Project, Open Project..., the recent files, Exit.
     */
    private void buildFileMenu() {
        fileMenu.removeAll();
        addMenuItem(fileMenu, "New Project", 'N', "new");
        addMenuItem(fileMenu, "Open Project...", 'O', "open");
        fileMenu.addSeparator();

        Vector recentFiles = options.getRecentFiles();
        for (int i = 0; i < recentFiles.size(); i++) {
            String path = (String) recentFiles.elementAt(i);
            // The number is the mnemonic: 1, 2, 3, ...
            addMenuItem(fileMenu, (i + 1) + " " + path, (char) ('1' + i), "recent " + path);
        }
        if (recentFiles.size() > 0)
            fileMenu.addSeparator();

        addMenuItem(fileMenu, "Exit", 'X', "exit");
    }

    /**
     * Called when one of the menu items is selected. Executes the appropriate function.
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if (cmd.equals("new"))
            newProject();
        else if (cmd.equals("open"))
            openProject();
        else if (cmd.startsWith("recent "))
            openProject(cmd.substring("recent ".length()));
        else if (cmd.equals("exit"))
            exit();
        else if (cmd.equals("default settings"))
            defaultSettings();
        else if (cmd.equals("environment options"))
            environmentOptions();
        else if (cmd.equals("license"))
            new LicenseDialog(this).setVisible(true);
        else if (cmd.equals("contents"))
            help("contents.html");
        else if (cmd.equals("index"))
            help("index.html");
        else if (cmd.equals("about"))
            new AboutDialog(this).setVisible(true);
    }

    /**
     * Opens a HelpWindow on the given page in the desktop.
     *
     * @param page the page in help/, e.g. "rule1.html"
     */
    public void help(String page) {
        HelpWindow hw = new HelpWindow(page);
        desktop.addCascaded(hw, JLayeredPane.DEFAULT_LAYER);
        hw.setVisible(true);
    }

    /**
     * Puts a project file first in the recent files of the File menu.
     *
     * @param path the path of the project file
     */
    public void addToRecentFiles(String path) {
        options.addRecentFile(path);
        buildFileMenu();
    }

    /**
     * Opens a new, unnamed project with a copy of the default settings.
     */
    private void newProject() {
        untitledCount++;
        addProjectWindow("Untitled" + untitledCount, false);
    }

    /**
     * Lets the user choose a project file and opens it.
     */
    private void openProject() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(false);

        if (!options.getProjectDir().equals(""))
            fc.setCurrentDirectory(new File(options.getProjectDir()));

        ExtensionFileFilter eff = new ExtensionFileFilter("CodeCompanion Projects (*.prj)", "prj");
        fc.addChoosableFileFilter(eff);
        fc.setFileFilter(eff);

        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            openProject(fc.getSelectedFile().getPath());
    }

    /**
     * Opens the given project file. It goes first in the recent files when it could be loaded,
     * and out of them when it could not.
     *
     * @param path the path of the project file
     */
    private void openProject(String path) {
        if (addProjectWindow(path, true)) {
            options.addRecentFile(path);
        } else {
            options.removeRecentFile(path);
        }
        buildFileMenu();
    }

    /**
     * Makes a project window and adds it to the desktop.
     *
     * @param name the project's name, or the path of its file when loadFromFile is true
     * @param loadFromFile whether the project is read from the file name
     * @return false if the project could not be loaded (the window has told the user)
     */
    private boolean addProjectWindow(String name, boolean loadFromFile) {
        ProjectWindow pw = new ProjectWindow();
        try {
            pw.initialize(name,
                          this,
                          loadFromFile,
                          options.getProjectDir(),
                          options.getSourceDir(),
                          (Settings) defaultSettings.clone(),
                          options.getExportDir());
        } catch (LoadingException e) {
            return false;
        }

        pw.setSize(560, 320);
        desktop.addCascaded(pw, JLayeredPane.DEFAULT_LAYER);
        pw.setVisible(true);
        projectWindows.addElement(pw);
        return true;
    }

    /**
     * Shows the settings dialog on the default settings, which OK changes in place.
     */
    private void defaultSettings() {
        try {
            new SettingsDialog(this, "Default Settings", defaultSettings).setVisible(true);
        } catch (DialogAlreadyOpen e) {
            // Already open, nothing to do
        }
    }

    /**
     * Shows the environment options dialog and applies a changed look and feel.
     */
    private void environmentOptions() {
        String oldLookAndFeel = options.getLookAndFeel();

        // The dialog is modal, so the options are set when this returns.
        new EnvironmentOptionsDialog(this, options).setVisible(true);

        if (options.getLookAndFeel().equals(oldLookAndFeel))
            return;

        if (!setLookAndFeel(options.getLookAndFeel())) {
            JOptionPane.showMessageDialog(this, "Could not change look and feel to " + options.getLookAndFeel());
            options.setLookAndFeel(oldLookAndFeel);
            return;
        }

        SwingUtilities.updateComponentTreeUI(this);
        // Dialogs still open, such as the settings dialog
        Window[] owned = getOwnedWindows();
        for (int i = 0; i < owned.length; i++)
            SwingUtilities.updateComponentTreeUI(owned[i]);

        // Iconified frames are not in the desktop's component tree, so each frame is updated. The
        // project and report windows also update the windows they keep prepared.
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            SwingUtilities.updateComponentTreeUI(frames[i]);
            if (frames[i] instanceof ProjectWindow)
                ((ProjectWindow) frames[i]).lookAndFeelChanged();
            if (frames[i] instanceof ReportWindow)
                ((ReportWindow) frames[i]).lookAndFeelChanged();
        }
    }

    /**
     * Sets the installed look and feel with the given name.
     *
     * @param name the name, as UIManager.LookAndFeelInfo.getName() gives it
     * @return false if there is no such look and feel or it could not be set
     */
    private static boolean setLookAndFeel(String name) {
        UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < installed.length; i++) {
            if (installed[i].getName().equals(name)) {
                try {
                    UIManager.setLookAndFeel(installed[i].getClassName());
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Reads the default settings from CodeCompanion.settings the way the command line does.
     *
     * @return the settings read, or the Settings defaults when the file is missing or bad
     */
    private static Settings loadDefaultSettings() {
        Settings settings = new Settings();
        StringBuffer settingsFileBuffer = new StringBuffer();
        char[] buf = new char[100];
        int charsRead = 0;
        try {
            FileReader in = new FileReader(settingsFileName);
            while (charsRead != -1) {
                charsRead = in.read(buf, 0, buf.length);
                if (charsRead != -1)
                    settingsFileBuffer.append(buf, 0, charsRead);
            }
            in.close();
            settings.set(settingsFileBuffer.toString());
        } catch (IOException e) {
            // No default settings stored yet: the defaults are used.
        } catch (FileFormatException e) {
            // A half-read file would leave some rules off, so the defaults are used.
            settings = new Settings();
        }
        return settings;
    }

    /**
     * Closes every project window, each of which may ask to save, and quits when all are closed,
     * writing the options and the default settings first.
     */
    private void exit() {
        while (!projectWindows.isEmpty()) {
            ProjectWindow pw = (ProjectWindow) projectWindows.elementAt(0);
            // Show the project that asks to be saved.
            try {
                pw.setIcon(false);
                pw.setSelected(true);
            } catch (PropertyVetoException e) {
                // It is asked about where it is.
            }
            if (!pw.close())
                return;   // The user cancelled: nothing is closed further.
            projectWindows.removeElement(pw);
        }

        try {
            options.save();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Could not write the environment options: " + e.getMessage());
        }

        try {
            FileWriter out = new FileWriter(settingsFileName);
            out.write(defaultSettings.toString());
            out.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Could not write the default settings: " + e.getMessage());
        }

        System.exit(0);
    }

    //
    // InternalFrameListener stuff
    //

    /**
     * A closed project window no longer needs closing on exit.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        projectWindows.removeElement(e.getInternalFrame());
    }
    public void internalFrameActivated(InternalFrameEvent e) {}
    public void internalFrameClosing(InternalFrameEvent e) {}
    public void internalFrameDeactivated(InternalFrameEvent e) {}
    public void internalFrameDeiconified(InternalFrameEvent e) {}
    public void internalFrameIconified(InternalFrameEvent e) {}
    public void internalFrameOpened(InternalFrameEvent e) {}
}
