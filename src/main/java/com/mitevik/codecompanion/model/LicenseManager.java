package com.mitevik.codecompanion.model;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stores the licence number in the working directory and tells whether it is a valid one.
 */
public class LicenseManager
{
  /** The file, in the working directory, that holds the licence number */
  private static final String licenseFileName = "CodeCompanion.license";


  /**
   * Returns the stored licence number, or "" when none is stored.
   */
  public static String getCode()
  {
    StringBuffer code = new StringBuffer();
    char[] buf = new char[100];
    int charsRead = 0;
    try
    {
      FileReader in = new FileReader(licenseFileName);
      while (charsRead != -1)
      {
        charsRead = in.read(buf, 0, buf.length);
        if (charsRead != -1)
          code.append(buf, 0, charsRead);
      }
      in.close();
    }
    catch (IOException e)
    {
      return "";
    }
    return code.toString().trim();
  }


  /**
   * Stores the given licence number, replacing the one stored before.
   */
  public static void setCode(String code) throws IOException
  {
    FileWriter out = new FileWriter(licenseFileName);
    out.write(code.trim());
    out.close();
  }


  /**
   * Tells whether the stored licence number is a valid one. The issuer's number scheme is not part
   * of this source, so no number is accepted and the program is always the demo version.
   */
  public static boolean isLicensed()
  {
    return false;
  }
}
