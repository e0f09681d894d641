package com.mitevik.codecompanion.model;

/**
 * This class holds methods for naming conventions
 */
public class Naming
{
  /**
   * Returns true if the given name ("aName") is correct according to the
   * given "rules"
   */
  public static boolean isCorrect(final String aName, final NameSettings aNameSettings)
  {
    return isCorrect(aName,
      aNameSettings.getFirstCharCase(),
      aNameSettings.getOtherCharCase(),
      aNameSettings.getOnlyAToZ(),
      aNameSettings.getMinLength(),
      aNameSettings.getMaxLength(),
      aNameSettings.getPrefix(),
      aNameSettings.getSuffix());
  }


  /**
   * Returns true if the given name ("aName") is correct according to the
   * given "rules"
   */
  public static boolean isCorrect(final String aName, final int firstCharCase,
                                  final int otherCharCase, final boolean onlyAToZ,
                                  final int minLength, final int maxLength,
                                  final String prefix, final String suffix)
  {
    // aName must be non-empty when firstCharCase is LOWERCASE or UPPERCASE, because nameChars[0]
    // is read without a length check. isUpperCase/isLowerCase are false for digits and '_', so
    // those pass any case rule.
    final char[] nameChars = aName.toCharArray();

    // test case of first character
    if (firstCharCase == LOWERCASE)
    {
      if (Character.isUpperCase(nameChars[0]))
      {
        return false;
      }
    } else if (firstCharCase == UPPERCASE)
    {
      if (Character.isLowerCase(nameChars[0]))
      {
        return false;
      }
    }

    // test case of all but first character

    if (otherCharCase == LOWERCASE)
    {
      for (int i = 1; i < nameChars.length; i++)
      {
        if (Character.isUpperCase(nameChars[i]))
        {
          return false;
        }
      }
    }
    if (otherCharCase == UPPERCASE)
    {
      for (int i = 1; i < nameChars.length; i++)
      {
        if (Character.isLowerCase(nameChars[i]))
        {
          return false;
        }
      }
    }

    // test the number of characters
    if (aName.length() < minLength ||
      (aName.length() > maxLength && maxLength != 0))
    {
      return false;
    }

    // test whether only letters A...Z, a..z, digits and '_'
    if (onlyAToZ)
    {
      // test all characters
      for (int i = 0; i < aName.length(); i++)
      {
        // These are ASCII ranges only, so letters such as 'é' fail even though Java allows them in
        // identifiers.
        if ((nameChars[i] < 'a' || nameChars[i] > 'z') &&
          (nameChars[i] < 'A' || nameChars[i] > 'Z') &&
          (nameChars[i] < '0' || nameChars[i] > '9') &&
          (nameChars[i] != '_'))
        {
          return false;
        }
      }
    }

    // The prefix and suffix are part of the checked name, so they also count for case and length.
    // For example, prefix "AA_" with firstCharCase LOWERCASE rejects every name.
    if (!prefix.equals("") && !aName.startsWith(prefix))
    {
      return false;
    }
    if (!suffix.equals("") && !aName.endsWith(suffix))
    {
      return false;
    }

    // if all these checks were passed, the name meets the requirements.
    return true;
  }


  /**
   * Constant meaning: All cases allowed
   */
  public static final int ANYCASE = 0;

  /**
   * Constant meaning: All characters must be lowercase ones
   */
  public static final int LOWERCASE = 1;

  /**
   * Constant meaning: All characters must be uppercase ones
   */
  public static final int UPPERCASE = 2;

}
