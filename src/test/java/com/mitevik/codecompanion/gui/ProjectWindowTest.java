package com.mitevik.codecompanion.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JInternalFrame;
import javax.swing.JList;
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

        projectWindow.checkAll();
        ReportWindow reportWindow = (ReportWindow) frameOf(desktop, ReportWindow.class);
        JList list = (JList) find(reportWindow, JList.class);
        for (int i = 0; i < 100 && list.getModel().getSize() < 2; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        }
        assertEquals("Checked 1 file(s), found 1 error(s)", list.getModel().getElementAt(0));
        assertEquals("  Names of classes (5)", list.getModel().getElementAt(2));

        reportWindow.actionPerformed(new ActionEvent(reportWindow, 0, "next"));
        assertEquals("    At line 3, column 14: bad", list.getSelectedValue());

        reportWindow.actionPerformed(new ActionEvent(reportWindow, 0, "view"));
        assertTrue(frameOf(desktop, SourceViewWindow.class) != null);
    }

    /** The first component of the given type inside the container, searched depth first. */
    static Component find(Container container, Class type) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            if (type.isInstance(c)) {
                return c;
            }
            Component inside = c instanceof Container ? find((Container) c, type) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }
}
