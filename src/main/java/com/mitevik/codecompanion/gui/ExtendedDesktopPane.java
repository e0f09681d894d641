package com.mitevik.codecompanion.gui;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop of the main window. Frames added with addCascaded are placed in a cascade, each one
 * step down and right of the one added before it.
 */
public class ExtendedDesktopPane extends JDesktopPane {

    /**
     * How far down and right each frame is placed from the one added before it.
     */
    private static final int step = 24;

    /**
     * Where the frame added last was placed; -1 before any frame was added.
     */
    private int lastX = -1;
    private int lastY = -1;

    /**
     * Adds a frame on the given layer, one step down and right of the frame added before it, or at
     * the top left when it would not fit in the desktop there, and selects it.
     *
     * @param frame the frame to add; its size is kept
     * @param layer the layer, e.g. JLayeredPane.DEFAULT_LAYER
     */
    public void addCascaded(JInternalFrame frame, Integer layer) {
        int x = lastX + step;
        int y = lastY + step;

        if (lastX < 0
            || x + frame.getWidth() > getWidth()
            || y + frame.getHeight() > getHeight()) {
            x = 0;
            y = 0;
        }

        frame.setLocation(x, y);
        lastX = x;
        lastY = y;

        add(frame, layer);

        // A frame can only be selected while it is showing.
        frame.setVisible(true);
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // The frame refused; it stays unselected.
        }
    }
}
