/*
 * Checked exception with no message or fields; only its type matters.
 */
package com.mitevik.codecompanion.gui;

public class DialogAlreadyOpen extends Exception {

    public DialogAlreadyOpen() {
    }
}
