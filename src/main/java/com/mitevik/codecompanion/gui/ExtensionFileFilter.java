package com.mitevik.codecompanion.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows directories and the files with one extension.
 */
public class ExtensionFileFilter extends FileFilter {

    /**
     * The text the chooser shows for this filter, e.g. "Java Source (*.java)".
     */
    private String description;

    /**
     * The ending accepted, with the dot, e.g. ".java".
     */
    private String ending;

    /**
     * Creates the filter.
     *
     * @param description the text the chooser shows for this filter
     * @param extension the extension without the dot, e.g. "java"
     */
    public ExtensionFileFilter(String description, String extension) {
        this.description = description;
        this.ending = "." + extension;
    }

    /**
     * Directories are accepted so that the user can move through them.
     */
    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        return f.getName().endsWith(ending);
    }

    public String getDescription() {
        return description;
    }
}
