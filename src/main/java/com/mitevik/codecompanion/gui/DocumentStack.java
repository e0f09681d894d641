/*
 * Keeps a back/forward history of location strings, with an index marking the current entry.
 */
package com.mitevik.codecompanion.gui;

import java.util.Vector;

public class DocumentStack {

    private Vector contents = new Vector();
    /**
     * -1 means the history is empty.
     */
    private int currentlyShowed = -1;

    public void browsingTo(String location) {
        if (contents.size() > 0) {
            // Revisiting the current location adds nothing, so reloading a page never creates a
            // duplicate entry.
            if (location.equals(contents.elementAt(currentlyShowed))) {
                return;
            }
        }

        // For example, with history a, b, c and index 0, visiting d drops b and c, which leaves a,
        // d.
        if (currentlyShowed < contents.size() - 1) {
            contents.setSize(currentlyShowed + 1);
        }

        contents.addElement(location);
        currentlyShowed += 1;
    }

    public boolean isForwardAvailable() {
        return currentlyShowed < contents.size() - 1;
    }

    /**
     * There is no bounds check, so callers must test isForwardAvailable or isBackAvailable first.
     */
    public String browseForward() {
        currentlyShowed += 1;
        return (String) contents.elementAt(currentlyShowed);
    }

    public boolean isBackAvailable() {
        return currentlyShowed > 0;
    }

    public String browseBack() {
        currentlyShowed -= 1;
        return (String) contents.elementAt(currentlyShowed);
    }
}
