/*
 * Runs the command-line entry point in the same JVM and compares the report lines it prints with
 * fixed rows. Each test writes small sources, settings or project files into a temporary folder
 * with write, then calls run, which captures System.out around CodeCompanion.main and splits the
 * output into lines. Row 0 is the summary header, then each file's path, the rule heading and the
 * "At line" rows under it. The licence test reads and writes the licence file in the working
 * directory and leaves it as it found it.
 */
package com.mitevik.codecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitevik.codecompanion.model.LicenseManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command line, run through CodeCompanion.main as a user runs it. */
public class CodeCompanionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The returned path is the string the report later echoes as the file's row, so assertions
     * compare against it directly.
     */
    private String write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file.getPath();
    }

    /**
     * System.out is put back in finally, so an exception from main does not leave later tests
     * printing into this buffer.
     */
    private List<String> run(String... args) {
        PrintStream console = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            CodeCompanion.main(args);
        } finally {
            System.setOut(console);
        }
        // The split accepts both "\n" and "\r\n"; for example "a\r\nb\n" gives ["a", "b"], and an
        // empty buffer gives a single empty string, which the -o check relies on.
        return Arrays.asList(buffer.toString().split("\\r?\\n"));
    }

    @Test
    public void helpPrintsUsage() {
        assertEquals("Usage:", run("-help").get(0));
    }

    @Test
    public void reportsParseErrorsUnreadableFilesAndTheFilesAfterThem() throws IOException {
        // The third line, "  int x = ;", puts the semicolon at column 11, the position the parse
        // error row reports.
        String broken = write("Broken.java", "package a;\nclass Broken {\n  int x = ;\n}\n");
        String good = write("Good.java", "package a;\n\npublic class Good {\n}\n");
        // This path is never created, so reading it fails.
        String missing = new File(folder.getRoot(), "Missing.java").getPath();

        List<String> lines = run(broken, missing, good);

        assertEquals("Checked 3 file(s), found 0 error(s)", lines.get(0));
        assertEquals(broken, lines.get(1));
        assertEquals("  Parse error", lines.get(2));
        // startsWith is used because the parse error text can go on past this row.
        assertTrue(lines.get(3), lines.get(3).startsWith("    Encountered \";\" at line 3, column 11."));
        // The missing file's row is found by search because the parse error above it can take a
        // varying number of rows.
        int missingRow = lines.indexOf(missing);
        assertEquals("  Could not read file", lines.get(missingRow + 1));
        // The good file is still listed after the unreadable one, so a failed read does not stop
        // the remaining files.
        assertEquals(good, lines.get(missingRow + 2));
        // no licence is stored, so the report ends with the demo notice
        assertTrue(lines.get(lines.size() - 1).startsWith("Demo version"));
    }

    @Test
    public void settingsProjectAndOutputFiles() throws IOException {
        String source = write("Bad.java", "package a;\n\npublic class bad {\n}\n");
        // With default settings the lower-case class name "bad" is reported, its heading on row 2
        // after the header and the path.
        String defaults = run(source).get(2);
        assertEquals("  Names of classes (5)", defaults);

        // a settings file without rule 5 leaves it out
        String settings = write("only9.settings", "9;\n");
        List<String> lines = run(source, "-s", settings);
        assertEquals("Checked 1 file(s), found 0 error(s)", lines.get(0));

        // an empty settings file, as the GUI saves it with every rule off, turns every rule off
        String empty = write("empty.settings", "");
        assertEquals("Checked 1 file(s), found 0 error(s)", run(source, "-s", empty).get(0));

        // A text that is not a rule list is refused, and the message quotes the path exactly as
        // given.
        String notSettings = write("notes.txt", "hello;\n");
        assertEquals("Error! Could not interpret settings file: \"" + notSettings + "\"",
                     run(source, "-s", notSettings).get(0));

        // The project lists the source path, then "*;", then a setting for rule 5 that requires
        // upper case.
        String project = write("x.prj", source + ";\n*;\n5(upper,any,true,3,0,\"\",\"\");\n");
        List<String> projectLines = run("-p", project);
        assertEquals(source, projectLines.get(1));
        // In "public class bad {" the name starts at column 14.
        assertEquals("    At line 3, column 14: bad", projectLines.get(3));

        // an empty project file is told about, and "*;" alone is an empty project
        assertEquals("Error! Could not interpret project file: The project file is empty",
                     run("-p", write("empty.prj", "")).get(0));
        assertEquals("Checked 0 file(s), found 0 error(s)", run("-p", write("none.prj", "*;")).get(0));

        File output = new File(folder.getRoot(), "out.txt");
        // With -o nothing reaches the console, so run returns the single empty line of an empty
        // buffer, and the file must hold the same lines the console run printed.
        assertTrue(run("-p", project, "-o", output.getPath()).get(0).equals(""));
        assertEquals(projectLines, Files.readAllLines(output.toPath()));
    }

    @Test
    public void aMadeUpLicenceNumberIsRefused() throws IOException {
        // The licence file lives in the working directory, so whether it existed and what it held
        // are kept here and restored in finally.
        File licenseFile = new File("CodeCompanion.license");
        boolean existed = licenseFile.exists();
        String before = LicenseManager.getCode();
        try {
            LicenseManager.setCode("1234-5678-9012-3456");
            assertEquals("1234-5678-9012-3456", LicenseManager.getCode());
            assertFalse(LicenseManager.isLicensed());
            // sixteen zeros once passed a checksum that anyone could compute
            LicenseManager.setCode("0000-0000-0000-0000");
            assertFalse(LicenseManager.isLicensed());
        } finally {
            if (existed) {
                LicenseManager.setCode(before);
            } else {
                licenseFile.delete();
            }
        }
    }
}
