/*
 * For each installed look and feel, builds the settings dialog with each of its tabs selected in
 * turn, the name-conventions dialog and the environment options dialog, lays each out at its own
 * size without showing it, and records a fault for every visible button, label, text field or
 * combo box that is cut or lies outside the content pane. All Swing work runs on the event thread
 * through invokeAndWait, and the faults gathered there are asserted on the test thread once the
 * previous look and feel is restored.
 */
package com.mitevik.codecompanion.gui;

import static org.junit.Assert.assertTrue;

import com.mitevik.codecompanion.model.EnvironmentOptions;
import com.mitevik.codecompanion.model.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/** In each look and feel offered, the settings and options dialogs show every control whole. */
public class DialogSizesTest {

    @Test
    public void everyControlShowsWholeAtTheOpeningSize() throws Exception {
        // Filled on the event thread and read on the test thread after invokeAndWait has returned.
        final Vector faults = new Vector();
        String before = UIManager.getLookAndFeel().getClass().getName();
        try {
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                try {
                    checkEachLookAndFeel(faults);
                } catch (DialogAlreadyOpen e) {
                    // Runnable.run cannot throw the checked exception, so it is wrapped;
                    // invokeAndWait then throws InvocationTargetException and the test fails.
                    throw new RuntimeException(e);
                }
            } });
        } finally {
            // The original look and feel is restored so later tests in the same JVM do not run
            // under the last one tried.
            UIManager.setLookAndFeel(before);
        }
        assertTrue(faults.toString(), faults.isEmpty());
    }

    private static void checkEachLookAndFeel(Vector faults) throws DialogAlreadyOpen {
        UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < installed.length; i++) {
            try {
                UIManager.setLookAndFeel(installed[i].getClassName());
            } catch (Exception e) {
                continue; // not supported on this machine, so it cannot be chosen either
            }
            String name = installed[i].getName();
            JFrame frame = new JFrame();
            SettingsDialog settings = new SettingsDialog(frame, "Settings", new Settings());
            JTabbedPane tabs =
                (JTabbedPane) ProjectWindowTest.find(settings.getContentPane(), JTabbedPane.class);
            // Each tab is selected before checking because the contents of unselected tabs are not
            // visible and checkControls skips invisible components.
            for (int tab = 0; tab < tabs.getTabCount(); tab++) {
                tabs.setSelectedIndex(tab);
                check(settings, name + ", tab " + tabs.getTitleAt(tab), faults);
            }
            settings.dispose();
            check(new SettingsNameDialog(settings, "Classes", new Settings().getClassNameConventions()),
                  name, faults);
            check(new EnvironmentOptionsDialog(frame, new EnvironmentOptions()), name, faults);
            frame.dispose();
        }
    }

    /** Lays the dialog out at its own size and notes each control that is cut or lies outside. */
    private static void check(JDialog dialog, String where, Vector faults) {
        // addNotify makes the dialog displayable so validate lays out its children at the dialog's
        // current size without putting it on screen.
        dialog.addNotify();
        dialog.validate();
        checkControls(dialog.getContentPane(), dialog.getContentPane(),
                      where + ", " + dialog.getClass().getSimpleName(), faults);
        // Releases the native resources that addNotify created.
        dialog.dispose();
    }

    private static void checkControls(Container root, Container container, String where, Vector faults) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            // A hidden component is skipped together with everything inside it.
            if (!c.isVisible()) {
                continue;
            }
            if (c instanceof AbstractButton || c instanceof JLabel || c instanceof JTextField
                || c instanceof JComboBox) {
                // Bounds are converted to content-pane coordinates so the containment test
                // compares them against the content pane's size.
                Rectangle bounds = SwingUtilities.convertRectangle(container, c.getBounds(), root);
                boolean inside = new Rectangle(root.getSize()).contains(bounds);
                // a text field shows at least half its columns, a button with only an icon is larger
                // than the icon, any other control shows its whole text
                Dimension asked = c.isPreferredSizeSet() ? c.getPreferredSize() : null;
                c.setPreferredSize(null);
                Dimension needed = new Dimension(c.getPreferredSize().width, c.getFontMetrics(c.getFont()).getHeight());
                c.setPreferredSize(asked);
                if (c instanceof JTextField) {
                    // For example a text field whose natural width is 200 passes at 100 pixels.
                    needed.width = needed.width / 2;
                } else if (c instanceof AbstractButton && ((AbstractButton) c).getText().length() == 0) {
                    Icon icon = ((AbstractButton) c).getIcon();
                    // For example a 16 by 16 icon needs a button at least 18 by 18.
                    needed = new Dimension(icon.getIconWidth() + 2, icon.getIconHeight() + 2);
                }
                if (!inside || c.getWidth() < needed.width || c.getHeight() < needed.height) {
                    faults.addElement(where + ": " + describe(c) + " " + bounds + " needs " + needed);
                }
            } else if (c instanceof Container) {
                // Only other containers are descended into, so the parts inside a combo box are
                // not checked separately.
                checkControls(root, (Container) c, where, faults);
            }
        }
    }

    private static String describe(Component c) {
        if (c instanceof AbstractButton) {
            // The action command is added so buttons with an icon and no text can be told apart in
            // the fault list.
            return "\"" + ((AbstractButton) c).getText() + "\" " + ((AbstractButton) c).getActionCommand();
        }
        if (c instanceof JLabel) {
            return "\"" + ((JLabel) c).getText() + "\"";
        }
        return c.getClass().getSimpleName();
    }
}
