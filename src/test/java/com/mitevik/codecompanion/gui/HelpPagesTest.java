/*
 * Checks the help folder relative to the working directory: one page per rule whose description is
 * not "Not in use", named "rule" plus its number, the parse error and purchase pages, and the
 * target of every href in the contents and index pages.
 */
package com.mitevik.codecompanion.gui;

import static org.junit.Assert.assertTrue;

import com.mitevik.codecompanion.model.CodeReport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every page the program opens is in help/, and every link of contents and index leads to one. */
public class HelpPagesTest {

    private static void assertPage(String page) {
        assertTrue(page, new File("help", page).isFile());
    }

    @Test
    public void everyPageAskedForAndLinkedExists() throws IOException {
        for (int i = 0; i < CodeReport.errorNumbers.length; i++) {
            if (!CodeReport.errorDescriptions[i].equals("Not in use")) {
                assertPage("rule" + CodeReport.errorNumbers[i] + ".html");
            }
        }
        assertPage("parse_error.html");
        assertPage("purchase_info.html");

        String[] tables = {"contents.html", "index.html"};
        for (int t = 0; t < tables.length; t++) {
            String text = new String(Files.readAllBytes(new File("help", tables[t]).toPath()), "UTF-8");
            // The group is the quoted href value, taken as a file name inside help.
            Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(text);
            int links = 0;
            while (link.find()) {
                assertPage(link.group(1));
                links++;
            }
            // At least 39 links are required, so an emptied or cut-short table fails even when
            // every remaining link resolves.
            assertTrue(tables[t], links >= 39);
        }
    }
}
