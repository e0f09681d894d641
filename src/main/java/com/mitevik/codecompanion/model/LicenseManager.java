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
   * Tells whether the stored licence number is a valid one.
   */
  public static boolean isLicensed()
  {
    return isValid(getCode());
  }


  /**
   * A licence number is sixteen digits, in groups that may be split by '-' or spaces; the last two
   * are the remainder of the first fourteen divided by 97.
   */
  private static boolean isValid(String code)
  {
    StringBuffer digits = new StringBuffer();
    for (int i = 0; i < code.length(); i++)
    {
      char c = code.charAt(i);
      if (c >= '0' && c <= '9')
        digits.append(c);
      else if (c != '-' && c != ' ')
        return false;
    }
    if (digits.length() != 16)
      return false;

    long number = Long.parseLong(digits.substring(0, 14));
    int check = Integer.parseInt(digits.substring(14));
    return number % 97 == check;
  }
}
