/*
 * Drives ProjectWindow and ReportWindow through their actionPerformed commands on a desktop pane,
 * on the test thread, the way their menus and buttons do. Modal prompts opened by these commands
 * are answered by answer, a daemon thread that waits for each showing dialog and then, on the
 * event thread, approves a file chooser with a path, sets an option pane's value, or closes the
 * dialog. frameOf finds the windows a command opened on the desktop, and find searches component
 * trees; DialogSizesTest uses find as well. Source and project files are written to a temporary
 * folder.
 */
package com.mitevik.codecompanion.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitevik.codecompanion.model.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A project opened from its file, checked, and its report walked and viewed, as the GUI does. */
public class ProjectWindowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    /**
     * Returns the first internal frame of the given class, or null when the desktop holds none.
     */
    private JInternalFrame frameOf(ExtendedDesktopPane desktop, Class type) {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (type.isInstance(frames[i])) {
                return frames[i];
            }
        }
        return null;
    }

    @Test
    public void checkAllOpensAReportWhoseErrorsCanBeWalkedAndViewed() throws Exception {
        File source = write("Bad.java", "package a;\n\npublic class bad {\n}\n");
        File project = write("x.prj", source.getPath() + ";\n*;\n5(upper,any,true,3,0,\"\",\"\");\n");
        ExtendedDesktopPane desktop = new ExtendedDesktopPane();
        desktop.setSize(800, 600);
        ProjectWindow projectWindow = new ProjectWindow();
        projectWindow.initialize(project.getPath(), null, true, "", "", null, "");
        desktop.add(projectWindow);

        // Once checkAll has run, a ReportWindow is on the desktop.
        projectWindow.checkAll();
        ReportWindow reportWindow = (ReportWindow) frameOf(desktop, ReportWindow.class);
        JList list = (JList) find(reportWindow, JList.class);
        // The list is filled later, so this polls up to 100 times 50 ms apart, about five seconds,
        // flushing the event queue with an empty invokeAndWait each round, until at least two rows
        // are there.
        for (int i = 0; i < 100 && list.getModel().getSize() < 2; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        }
        assertEquals("Checked 1 file(s), found 1 error(s)", list.getModel().getElementAt(0));
        assertEquals("  Names of classes (5)", list.getModel().getElementAt(2));

        // "next" selects the first "At line" row after the heading.
        reportWindow.actionPerformed(new ActionEvent(reportWindow, 0, "next"));
        assertEquals("    At line 3, column 14: bad", list.getSelectedValue());

        // "view" opens a SourceViewWindow on the same desktop.
        reportWindow.actionPerformed(new ActionEvent(reportWindow, 0, "view"));
        assertTrue(frameOf(desktop, SourceViewWindow.class) != null);
    }

    @Test
    public void closingAfterAFailedSaveAsKeepsTheWindow() throws Exception {
        ProjectWindow projectWindow = unsavedProjectWindow();

        // save the changes: Yes, to a folder that does not exist, then close the error message
        File unwritable = new File(folder.getRoot(), "missing/x.prj");
        // Answers in order: Yes to the save prompt, the unwritable path to the file chooser, then
        // null to close the error message.
        answer(new Object[] { new Integer(JOptionPane.YES_OPTION), unwritable.getPath(), null });
        assertFalse(projectWindow.close());
        assertFalse(projectWindow.isRemoved());
    }

    @Test
    public void closingTheOverwritePromptKeepsTheFile() throws Exception {
        File existing = write("old.prj", "old");
        ExtendedDesktopPane desktop = new ExtendedDesktopPane();
        desktop.setSize(800, 600);
        ProjectWindow projectWindow = unsavedProjectWindow();
        desktop.add(projectWindow);

        // The chooser gets the existing file's path, then null closes the overwrite prompt
        // unanswered; the file must still read "old".
        answer(new Object[] { existing.getPath(), null });
        projectWindow.actionPerformed(new ActionEvent(projectWindow, 0, "save as"));
        assertEquals("old", read(existing));

        // A report is needed so that its export command can be tried against the same existing
        // file.
        projectWindow.checkAll();
        ReportWindow reportWindow = (ReportWindow) frameOf(desktop, ReportWindow.class);
        answer(new Object[] { existing.getPath(), null });
        reportWindow.actionPerformed(new ActionEvent(reportWindow, 0, "export"));
        assertEquals("old", read(existing));
    }

    @Test
    public void sourceViewExpandsTabsToTabStopsAsTheParserCounts() throws Exception {
        SourceDisplay tabs = new SourceDisplay();
        // A tab advances to the next multiple of 8: the leading tab ends at column 8, "public int"
        // reaches 18, and the second tab pads to 24, exactly as the eight and six spaces of the
        // other file do.
        tabs.init(write("T.java", "\tpublic int\tWidth;\n").getPath(), new int[0], new int[0],
                  new int[0], new int[0], new int[0]);
        SourceDisplay spaces = new SourceDisplay();
        spaces.init(write("S.java", "        public int      Width;\n").getPath(), new int[0],
                    new int[0], new int[0], new int[0], new int[0]);
        // Equal preferred sizes show the two lines take the same width.
        assertEquals(spaces.getPreferredSize(), tabs.getPreferredSize());
    }

    /** A new project window, as File, New Project opens it, with one file added through Add. */
    private ProjectWindow unsavedProjectWindow() throws Exception {
        File source = write("A.java", "class A {}\n");
        ProjectWindow projectWindow = new ProjectWindow();
        // A window named as a new one, with its settings passed in; the "add" command that follows
        // is answered by approving A.java in the file chooser.
        projectWindow.initialize("Untitled1", null, false, "", "", new Settings(), "");
        answer(new Object[] { source.getPath() });
        projectWindow.actionPerformed(new ActionEvent(projectWindow, 0, "add"));
        return projectWindow;
    }

    private String read(File file) throws IOException {
        // A single read of up to 100 characters, enough for the short texts written in these
        // tests.
        char[] text = new char[100];
        FileReader in = new FileReader(file);
        int length = in.read(text);
        in.close();
        return new String(text, 0, length);
    }

    /**
     * Answers the next modal dialogs in turn from another thread: a file chooser gets the path
     * and is approved, an option pane gets the Integer, or is closed unanswered for null.
     */
    private void answer(final Object[] answers) {
        // One thread per call works through the answers in order: it waits for a showing dialog,
        // schedules the answer on the event thread, then waits for that dialog to close.
        Thread answering = new Thread() { public void run() {
            for (int i = 0; i < answers.length; i++) {
                final JDialog dialog = showingDialog();
                final Object answer = answers[i];
                SwingUtilities.invokeLater(new Runnable() { public void run() {
                    JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class);
                    // find returns null when the dialog holds no file chooser, which is how a
                    // chooser is told from an option pane.
                    if (chooser != null) {
                        chooser.setSelectedFiles(new File[] { new File((String) answer) });
                        chooser.approveSelection();
                    } else if (answer == null) {
                        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                    } else {
                        ((JOptionPane) find(dialog, JOptionPane.class)).setValue(answer);
                    }
                } });
                // Without this wait the next round could find the same dialog still showing and
                // answer it twice.
                while (dialog.isShowing()) {
                    pause();
                }
            }
        } };
        // Daemon, so a dialog that never appears does not keep the JVM running while showingDialog
        // polls forever.
        answering.setDaemon(true);
        answering.start();
    }

    private static JDialog showingDialog() {
        while (true) {
            // Polls every 50 ms and returns the first showing JDialog among all windows.
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                    return (JDialog) windows[i];
                }
            }
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interruption ends the polling thread with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /** The first component of the given type inside the container, searched depth first. */
    static Component find(Container container, Class type) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            if (type.isInstance(c)) {
                return c;
            }
            // Each child's subtree is searched before its next sibling; null means no component of
            // the type was found.
            Component inside = c instanceof Container ? find((Container) c, type) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }
}
