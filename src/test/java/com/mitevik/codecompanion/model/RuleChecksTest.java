/*
 * Runs CodeReport on small Java sources and compares the error rows one rule reports. check writes
 * the source to a temporary file, checks it with the given Settings and returns the report rows;
 * errors finds the heading built from the rule's description and number at an internal index of
 * CodeReport's tables and joins the "At line" rows under it as "line:column text". Most tests
 * assert which names or tokens a single rule flags in a purpose-built source. Two tests assert
 * that a source full of Java 1.4 syntax, and every source under src/main/java, are read and parsed
 * without a parse error row.
 */
package com.mitevik.codecompanion.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checks the parser's rule checks: each source is checked with CodeReport and the error rows of
 * one rule (internal index) are compared, written as "line:column text" and joined by " | ".
 */
public class RuleChecksTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private Vector check(String source, Settings settings) throws IOException
  {
    // A unique name per call, so several checks in one test do not overwrite each other.
    File file = File.createTempFile("Check", ".java", folder.getRoot());
    Writer out = new FileWriter(file);
    out.write(source);
    out.close();
    Vector files = new Vector();
    files.addElement(file.getPath());
    CodeReport report = new CodeReport();
    report.check(files, settings);
    return report.asVector();
  }

  /** The errors of one rule, or "" when its heading is missing */
  private String errors(Vector rows, int index)
  {
    // Index and displayed number differ: index 1 is the class name rule, whose heading reads "
    // Names of classes (5)".
    String heading = "  " + CodeReport.errorDescriptions[index] + " (" +
      CodeReport.errorNumbers[index] + ")";
    StringBuffer found = new StringBuffer();
    int i = rows.indexOf(heading);
    if (i != -1)
    {
      // Takes the consecutive "At line" rows after the heading and stops at the first other row,
      // such as the next heading or file path.
      for (i++; i < rows.size() && ((String)rows.elementAt(i)).startsWith("    At line "); i++)
      {
        if (found.length() > 0)
          found.append(" | ");
        found.append(((String)rows.elementAt(i)).replaceFirst(
          "^    At line (\\d+), column (\\d+): ", "$1:$2 "));
      }
    }
    // An empty result means the rule reported nothing, whether its heading is absent or has no
    // rows.
    return found.toString();
  }

  private String errors(String source, int index) throws IOException
  {
    return errors(check(source, new Settings()), index);
  }

  @Test
  public void namingRules() throws IOException
  {
    String source =
      "package p;\n" +
      "public class lower {\n" +
      "  private int Bad;\n" +
      "  private final int notUpper = 1;\n" +
      "  public lower(int Param, final int a$) {\n" +
      "    int Local = 0;\n" +
      "    final int b$ = 1;\n" +
      "    try { } catch (Exception Ex) { Bad = 1; }\n" +
      "    Go: for (int good = 0; ; ) { break Go; }\n" +
      "  }\n" +
      "  public void Method() { Object o = new Object() { }; }\n" +
      "  private class inner { }\n" +
      "}\n" +
      "interface small { int lowConst = 1; }\n";
    Vector rows = check(source, new Settings());
    // Column 20 is where Param starts in "  public lower(int Param"; the final names a$ and b$
    // come under index 16 instead, and the loop variable good and the anonymous class are not
    // reported.
    assertEquals("5:20 Param | 6:9 Local | 8:30 Ex", errors(rows, 0));
    assertEquals("5:37 a$ | 7:15 b$", errors(rows, 16));
    assertEquals("3:15 Bad", errors(rows, 14));
    assertEquals("4:21 notUpper | 14:23 lowConst", errors(rows, 15));
    assertEquals("2:14 lower | 12:17 inner", errors(rows, 1));
    assertEquals("11:15 Method", errors(rows, 2));
    assertEquals("14:11 small", errors(rows, 3));
    assertEquals("9:5 Go", errors(rows, 4));
    assertEquals("", errors(rows, 44));

    // The package name is reported from column 9, right after "package ".
    assertEquals("1:9 com.Mitevik.x", errors("package com.Mitevik.x;\nclass Good { }\n", 44));
  }

  @Test
  public void namingParametersAndRulesFromSettings() throws Exception
  {
    String source = "package p;\nclass lower { }\nclass Upper { int a = true ? 1 : 2; }\n";
    assertEquals("2:7 lower", errors(source, 1));
    // The ? of "class Upper { int a = true ? 1 : 2; }" is at column 28.
    assertEquals("3:28 ?:", errors(source, 6));

    Settings settings = new Settings();
    // After set with only rule 5 named, the class names must be lower case and the ?: rule at
    // index 6 reports nothing.
    settings.set("5(lower,any,true,1,0,\"\",\"\");");
    Vector rows = check(source, settings);
    assertEquals("3:7 Upper", errors(rows, 1));
    assertEquals("", errors(rows, 6));

    settings = new Settings();
    // setRuleUsage takes the internal index, 1 here, not the displayed rule number 5.
    settings.setRuleUsage(1, false);
    assertEquals("", errors(check(source, settings), 1));
  }

  @Test
  public void variableRules() throws IOException
  {
    String source =
      "package p;\n" +
      "public class V {\n" +
      "  private int count;\n" +
      "  public void run(int param) {\n" +
      "    int unused = 1;\n" +
      "    int assigned;\n" +
      "    assigned = 2;\n" +
      "    final int k = 3;\n" +
      "    java.util.Vector list = new java.util.Vector();\n" +
      "    list.add(new Integer(k + later));\n" +
      "    for (int i = 0; i < 2; i++) { this.count = i; }\n" +
      "    count += 1;\n" +
      "  }\n" +
      "  private int later = 4;\n" +
      "}\n";
    Vector rows = check(source, new Settings());
    assertEquals("5:9 unused | 6:9 assigned", errors(rows, 22));
    // Neither rule reports the parameter, the final k, the loop variable i or the field count.
    assertEquals("5:9 unused | 9:22 list | 14:15 later", errors(rows, 23));
  }

  @Test
  public void blockAfterConditionalStatement() throws IOException
  {
    String source =
      "package p;\n" +
      "class F {\n" +
      "  void f(boolean b) {\n" +
      "    if (b) f(b); else if (!b) { f(b); } else f(b);\n" +
      "    if (b) { } else { }\n" +
      "\tfor (;;) f(b);\n" +
      "    while (b) f(b);\n" +
      "    do f(b); while (b);\n" +
      "  }\n" +
      "}\n";
    // a tab counts to the next multiple of 8, as the source view shows it
    assertEquals("4:5 if | 4:41 else | 6:9 for | 7:5 while | 8:5 do", errors(source, 5));
  }

  @Test
  public void conditionRules() throws IOException
  {
    String source =
      "package p;\n" +
      "class F {\n" +
      "  int f(int a, int b) {\n" +
      "    if ((a = b) > 0) a = 1;\n" +
      "    while ((b += 1) < 9) { b = 2; }\n" +
      "    do { a++; } while ((a |= 1) < 3);\n" +
      "    for (a = 0; (b -= 1) > 0; a = 2) { }\n" +
      "    return a > b ? a : b;\n" +
      "  }\n" +
      "}\n";
    Vector rows = check(source, new Settings());
    // Only assignments inside conditions are reported, at the operator's column, not the ones in
    // the for's init and update parts.
    assertEquals("4:12 = | 5:15 += | 6:27 |= | 7:20 -=", errors(rows, 7));
    assertEquals("8:18 ?:", errors(rows, 6));
  }

  @Test
  public void catchAndSwitchRules() throws IOException
  {
    String source =
      "package p;\n" +
      "class F {\n" +
      "  int f(int a) throws Exception {\n" +
      "    try { a = 1; } catch (RuntimeException e) { /* nothing */ }\n" +
      "    catch (Exception e) { throw e; }\n" +
      "    switch (a) {\n" +
      "      case 1:\n" +
      "      case 2: a++;\n" +
      "      case 3: a++; break;\n" +
      "      case 4: { return a; }\n" +
      "      case 5: if (a > 0) { return 1; } else { return 2; }\n" +
      "      default: a++;\n" +
      "    }\n" +
      "    switch (a) { case 'x': return 1; }\n" +
      "    return a;\n" +
      "  }\n" +
      "}\n";
    Vector rows = check(source, new Settings());
    // The catch whose block holds only a comment is reported; the one that rethrows is not.
    assertEquals("4:20 catch", errors(rows, 8));
    assertEquals("14:5 switch", errors(rows, 9));
    // case 2, reached from the empty case 1, is not reported, nor are case 4 and case 5; case 3
    // and default are.
    assertEquals("9:7 case 3 | 12:7 default", errors(rows, 10));
  }

  @Test
  public void declarationRules() throws IOException
  {
    String source =
      "package p;\n" +
      "public class D {\n" +
      "  public static final int ONE = 1;\n" +
      "  int a, b[];\n" +
      "  protected int c;\n" +
      "  private int d, e;\n" +
      "  public D() { }\n" +
      "  void D() { int x = 0, y = 1; int[] u, v[]; int s[], t[]; }\n" +
      "  private void m() { }\n" +
      "  final static public synchronized void n() { }\n" +
      "}\n" +
      "abstract interface I { int C = 1; abstract void m(); void n(); }\n";
    Vector rows = check(source, new Settings());
    assertEquals("3:27 ONE | 4:7 a | 4:10 b | 5:17 c", errors(rows, 12));
    assertEquals("3:27 ONE", errors(rows, 13));
    assertEquals("4:7 a | 4:10 b", errors(rows, 18));
    assertEquals("8:8 D", errors(rows, 17));
    // In "int a, b[];" and "private int d, e;" only the names after the first, b and e, are
    // reported.
    assertEquals("4:10 b | 6:18 e", errors(rows, 30));
    assertEquals("8:25 y | 8:41 v | 8:55 t", errors(rows, 31));
    assertEquals("4:10 b | 8:41 v", errors(rows, 42));
    assertEquals("8:8 D", errors(rows, 40));
    assertEquals("10:9 static", errors(rows, 29));
    assertEquals("12:1 abstract | 12:35 abstract", errors(rows, 33));
  }

  @Test
  public void organizationRules() throws IOException
  {
    String source =
      "class First {\n" +
      "  private static int one;\n" +
      "  static { one = 1; }\n" +
      "  private int two;\n" +
      "  private First() { }\n" +
      "  private void m() { }\n" +
      "  private class Inner { }\n" +
      "  static { one = 2; }\n" +
      "  private int late;\n" +
      "  private First(int a) { }\n" +
      "  static { one = 3; }\n" +
      "}\n" +
      "public class Second { }\n";
    Vector rows = check(source, new Settings());
    assertEquals("8:3 static | 11:3 static", errors(rows, 37));
    assertEquals("13:14 Second", errors(rows, 38));
    assertEquals("9:15 late | 10:11 First", errors(rows, 39));
    assertEquals("1:7 First | 13:14 Second", errors(rows, 34));

    // With a package declared and the public class first, neither index 38 nor index 34 reports
    // anything.
    rows = check("package p;\npublic class A { }\nclass B { }\n", new Settings());
    assertEquals("", errors(rows, 38));
    assertEquals("", errors(rows, 34));
  }

  @Test
  public void importRules() throws IOException
  {
    String source =
      "package com.x;\n" +
      "import java.util.Vector;\n" +
      "import java.io.*;\n" +
      "import java.lang.String;\n" +
      "import java.lang.reflect.Method;\n" +
      "import java.lang.*;\n" +
      "import com.x.Other;\n" +
      "import com.x.*;\n" +
      "import com.x.sub.Thing;\n" +
      "import com.x.sub.Thing;\n" +
      "class A { Vector v; Method m; Other o; String s; }\n";
    Vector rows = check(source, new Settings());
    assertEquals("3:8 java.io.* | 6:8 java.lang.* | 8:8 com.x.*", errors(rows, 21));
    assertEquals("3:8 java.io.* | 6:8 java.lang.* | 7:8 com.x.Other | 8:8 com.x.*", errors(rows, 41));
    // The duplicated import is reported once, on its second line, while index 24 lists both lines.
    assertEquals("10:8 com.x.sub.Thing", errors(rows, 32));
    assertEquals("4:8 java.lang.String | 6:8 java.lang.*", errors(rows, 35));
    assertEquals("7:8 com.x.Other | 8:8 com.x.*", errors(rows, 36));
    assertEquals("9:8 com.x.sub.Thing | 10:8 com.x.sub.Thing", errors(rows, 24));
  }

  @Test
  public void syntaxOfJava14() throws IOException
  {
    String source =
      "package p;\n" +
      "class S extends Object implements Runnable {\n" +
      "  static final long HEX = 0xFFL + 017 + 0, OCT = 07L;\n" +
      "  static final double D = 1.5e-3 + .5f + 1e10 + 2d + 3.F;\n" +
      "  static final char C = '\\u0041', Q = '\\'', O = '\\377';\n" +
      "  static final String T = \"a\\\"b\\\\c\\t\\u00e9\";\n" +
      "  int[][] g\\u0069d = new int[3][], h = { { 1, 2, }, };\n" +
      "  /** doc */ /***/ /**/\n" +
      "  S() { this(1); }\n" +
      "  S(int a) { super(); assert a > 0 : \"positive\"; }\n" +
      "  public void run() {\n" +
      "    class Local { }\n" +
      "    outer: for (int i = 0; ; ) { do { continue outer; } while (i < 3); }\n" +
      "  }\n" +
      "  int n(Object p) { int x = (int) 3L; x >>>= (x << 2) >> 1; x = ~x;\n" +
      "    synchronized (this) { S.this.grid = null; new S().grid[0] = null; }\n" +
      "    return (p instanceof String) ? ((String) p).length() : (int) 'c'; }\n" +
      "  static strictfp class Inner extends S { Inner() { Inner.super.run(); } }\n" +
      "}\n";
    // The source covers Unicode escapes in names, assert, labelled continue, local and strictfp
    // classes, qualified this and super, and octal, hex and char escapes.
    Vector rows = check(source, new Settings());
    assertFalse(rows.toString(), rows.contains("  Parse error"));
    assertEquals("17:34 ?:", errors(rows, 6));
  }

  @Test
  public void parsesAllProjectSources() throws IOException
  {
    Vector files = new Vector();
    // The path is relative to the working directory, and the non-empty check stops the test from
    // passing vacuously when run from a directory where nothing is found.
    collect(new File("src/main/java"), files);
    assertFalse(files.isEmpty());
    CodeReport report = new CodeReport();
    report.check(files, new Settings());
    Vector rows = report.asVector();
    assertFalse(rows.toString(), rows.contains("  Parse error"));
    assertFalse(rows.toString(), rows.contains("  Could not read file"));
  }

  private void collect(File dir, Vector files)
  {
    File[] entries = dir.listFiles();
    // listFiles gives null for an unreadable folder, and the loop then ends without entries.
    for (int i = 0; entries != null && i < entries.length; i++)
    {
      if (entries[i].isDirectory())
        collect(entries[i], files);
      else if (entries[i].getName().endsWith(".java"))
        files.addElement(entries[i].getPath());
    }
  }
}
