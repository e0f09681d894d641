package com.mitevik.codecompanion.model;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Holds settings, i.e. which rules are in use and the requirements set in them.
 * Has support for reading/writing data in a text format using
 * {@link #toString()} and {@link #set(String)}.<br>
 *
 * @see Project#getSettings()
 */
public class Settings implements Serializable
{

/**
 * Indexed by internal rule number 0..44, not by the number written to text;
 * CodeReport.errorNumbers[k] gives the written number for index k.
 */
private boolean[] ruleInUse;

/** Naming conventions for normal variables */
private NameSettings variables;
/** Naming conventions for classes */
private NameSettings classes;
/** Naming conventions for methods */
private NameSettings methods;
/** Naming conventions for interfaces */
private NameSettings interfaces;
/** Naming conventions for goto labels */
private NameSettings labels;
/** Naming conventions for data fields */
private NameSettings fields;
/** Naming conventions for final data fields */
private NameSettings finalFields;
/** Naming conventions for final local variables/arguments */
private NameSettings finalVariables;


// platform's line separator
private static String lineSeparator = System.getProperty("line.separator");


/**
 * Creates an exact copy of this object, that shares no
 * data with the original.
 */
public Object clone()
{
  Settings newObject = new Settings();
  // Each NameSettings is cloned as well, so the copy can be edited without touching this object.
  newObject.ruleInUse = (boolean[])ruleInUse.clone();
  newObject.variables = (NameSettings)variables.clone();
  newObject.classes = (NameSettings)classes.clone();
  newObject.methods = (NameSettings)methods.clone();
  newObject.interfaces = (NameSettings)interfaces.clone();
  newObject.labels = (NameSettings)labels.clone();
  newObject.fields = (NameSettings)fields.clone();
  newObject.finalFields = (NameSettings)finalFields.clone();
  newObject.finalVariables = (NameSettings)finalVariables.clone();

  return newObject;
}


/** Constructor which creates a default settings object */
public Settings()
{
  // CodeReport.errorNumbers needs at least this many entries, since toString and set read it for
  // every index. Indices 11, 19, 20, 25-28 and 43 are kept off here, in setRuleUsage and in
  // set(StringTokenizer); all three lists must match.
  ruleInUse = new boolean[45];

  // set all to true, then specifick ones to false
  for (int i=0; i<ruleInUse.length; i++)
    ruleInUse[i] = true;

  // some rules are exceptions and cannot be switched on:
  ruleInUse[11] = false;
  ruleInUse[19] = false;
  ruleInUse[20] = false;
  ruleInUse[25] = false;
  ruleInUse[26] = false;
  ruleInUse[27] = false;
  ruleInUse[28] = false;
  ruleInUse[43] = false;


  // Only indices 0-4 and 14-16 carry NameSettings; the switches in toString and set map exactly
  // those indices to these fields.
  variables       = new NameSettings(Naming.LOWERCASE, Naming.ANYCASE, true, 1, 0, "", "");
  classes         = new NameSettings(Naming.UPPERCASE, Naming.ANYCASE, true, 3, 0, "", "");
  methods         = new NameSettings(Naming.LOWERCASE, Naming.ANYCASE, true, 2, 0, "", "");
  interfaces      = new NameSettings(Naming.UPPERCASE, Naming.ANYCASE, true, 3, 0, "", "");
  labels          = new NameSettings(Naming.LOWERCASE, Naming.ANYCASE, true, 2, 0, "", "");
  fields          = new NameSettings(Naming.LOWERCASE, Naming.ANYCASE, true, 2, 0, "", "");
  finalFields     = new NameSettings(Naming.UPPERCASE, Naming.UPPERCASE, true, 2, 0, "", "");
  finalVariables  = new NameSettings(Naming.ANYCASE, Naming.ANYCASE, true, 1, 0, "", "");
}


/**
 * Checks wether a particular rule is checked.
 * @see CodeReport
 */
public boolean ruleInUse(int ruleNo)
{
  // ruleNo is the internal index; a value outside 0..44 makes the array access throw.
  return ruleInUse[ruleNo];
}


/** Set which rule shall be in use/not be in use. */
public void setRuleUsage(int ruleNo, boolean checked)
{
  // some rules are exceptions:
  switch (ruleNo)
  {
  case 11:
  case 19:
  case 20:
  case 25:
  case 26:
  case 27:
  case 28:
  case 43:
    // These requests are ignored silently, so these rules stay off whatever the caller asks.
    return;
  }

  ruleInUse[ruleNo] = checked;
}


/** Returns naming conventions for normal variables */
public NameSettings getVariableNameConventions()
{
  return variables;
}


/** Returns naming conventions for classes */
public NameSettings getClassNameConventions()
{
  return classes;
}


/** Returns naming conventions for methods */
public NameSettings getMethodNameConventions()
{
  return methods;
}


/** Returns naming conventions for interfaces */
public NameSettings getInterfaceNameConventions()
{
  return interfaces;
}


/** Returns naming conventions for goto labels */
public NameSettings getLabelNameConventions()
{
  return labels;
}


/** Returns naming conventions for data fields */
public NameSettings getFieldNameConventions()
{
  return fields;
}


/** Returns naming conventions for final data fields */
public NameSettings getFinalFieldNameConventions()
{
  return finalFields;
}


/** Returns naming conventions for final variables and method arguments */
public NameSettings getFinalVariableNameConventions()
{
  return finalVariables;
}



/**
 * Gets all data in text form.
 * Is used for storing projects and highlighting settings.
 *
 * @return a String, something like<pre>
 * 1(lower,any,true,1,0,"","");
 * 3(lower,upper,true,4,0,"","");</pre>
 */
public String toString()
{
  // Entries are written in ascending written number. The outer loop ends only once all
  // ruleInUse.length indices have been matched, so errorNumbers must hold a distinct number from 1
  // upward for each index, or numberRulePrinted never reaches the end.
  StringBuffer buf = new StringBuffer();

  // loop through all rules in the rule list, prioritized by their
  // error number!

  // numberRulePrinted is for speedup of the search
  for (int i=1, numberRulePrinted=0;
     numberRulePrinted<ruleInUse.length;
     i++)
  {
    // loop through array to find # i
    int orgRuleNo = -1;
    for (int k=0; k<ruleInUse.length; k++)
      if (CodeReport.errorNumbers[k] == i)
	orgRuleNo = k;

    if (orgRuleNo != -1)
    {
      numberRulePrinted++;

      if (ruleInUse[orgRuleNo])
      {
	// Only rules in use are written. set() turns every other rule off, so leaving a rule out is
	// how "off" is stored.
	buf.append(i);

	// Naming rules get their parameters in parentheses; every other rule is written as its bare
	// number followed by ';'.
	switch (orgRuleNo)
	{
	case 0:
	  buf.append(variables.toString());
	  break;

	case 1:
	  buf.append(classes.toString());
	  break;

	case 2:
	  buf.append(methods.toString());
	  break;

	case 3:
	  buf.append(interfaces.toString());
	  break;

	case 4:
	  buf.append(labels.toString());
	  break;

	case 14:
	  buf.append(fields.toString());
	  break;

	case 15:
	  buf.append(finalFields.toString());
	  break;

	case 16:
	  buf.append(finalVariables.toString());
	  break;
	}

	// The line break after the last ';' becomes a whitespace-only token, which set() trims to ""
	// and stops at.
	buf.append(";" + lineSeparator);
      }
    }
  }

  return buf.toString();
}


/**
 * Sets settings according to a String as returned by {@link #toString()}.
 *
 * @param aLineOfText can be for example "1(lower,any,true,1,0,"","")" (but with
 * the outer """ stripped off)
 * @throws FileFormatException if had bad format
 */
public void set(String aLineOfText) throws FileFormatException
{
  StringTokenizer tokenizer =
      new StringTokenizer(aLineOfText, ";");

  set(tokenizer);
}

/**
 * Sets rule list settings from the given string tokenizer.
 *
 * @param tokenizer the StringTokenizer, which shall consist of tokens of the
 * following form: "20(lower,lower,true,2,0,"","")", but without the outer """
 * @throws FileFormatException if the tokens had bad format
 */
public void set(StringTokenizer tokenizer) throws FileFormatException
{
  // turn off all rules until they are turned on in this method
  for (int i=0; i<ruleInUse.length; i++)
    ruleInUse[i] = false;

  // StringTokenizer never returns empty tokens, but whitespace-only ones trim to this value and
  // end the reading.
  String nullStringConstant = "";
  String token;
  // No tokens at all (an empty file, as toString() writes when no rule is in use) leaves every
  // rule off.
  if (!tokenizer.hasMoreTokens())
    return;
  do
  {
    token = tokenizer.nextToken().trim();

    if ( ! token.equals(nullStringConstant) ) // stops at "null string"
    {
      // initalize
      int leftPar = token.indexOf('(');
      int rightPar = token.indexOf(')');

      // number of the rule
      String ruleNoStr = token;
      // parameters for the rule
      String ruleParameters;
      // Without '(' the whole token is the rule number; such an entry turns the rule on and keeps
      // its current parameters.
      if (leftPar != -1)
	ruleNoStr = token.substring(0, leftPar);

      // try to interpret the rule number
      int ruleNo;
      try
      {
	ruleNo  = Integer.parseInt(ruleNoStr);
      }
      catch (NumberFormatException e)
      {
	throw new FileFormatException("Cannot interpret \"" +
	  ruleNoStr + "\" as a rule number");
      }

      int orgRuleNo = -1;

      // check if exists
      for (int k=0; k<ruleInUse.length; k++)
      {
	// Written numbers are mapped back to internal indices through CodeReport.errorNumbers.
	if (ruleNo == CodeReport.errorNumbers[k])
	{
	  orgRuleNo  = k;
	  break;
	}
      }

      // unknown rules and exception rules are both rejected
      if (orgRuleNo == -1 ||
          orgRuleNo == 11 || orgRuleNo == 19 || orgRuleNo == 20 ||
          orgRuleNo == 25 || orgRuleNo == 26 || orgRuleNo == 27 ||
          orgRuleNo == 28 || orgRuleNo == 43)
      {
	throw new FileFormatException("Unknown rule number: " + ruleNo);
      }

      // If a later entry throws FileFormatException, the rules read so far stay on and all the
      // others stay off.
      ruleInUse[orgRuleNo] = true;

      if (leftPar != -1 && rightPar != -1)
      {
	// Passes the text between the first '(' and the first ')', for example
	// lower,any,true,1,0,"","" for NameSettings.set.
	ruleParameters = token.substring(leftPar+1, rightPar);

	switch (orgRuleNo)
	{
	  case 0:
	    variables.set(ruleParameters);
	    break;

	  case 1:
	    classes.set(ruleParameters);
	    break;

	  case 2:
	    methods.set(ruleParameters);
	    break;

	  case 3:
	    interfaces.set(ruleParameters);
	    break;

	  case 4:
	    labels.set(ruleParameters);
	    break;

	  case 14:
	    fields.set(ruleParameters);
	    break;

	  case 15:
	    finalFields.set(ruleParameters);
	    break;

	  case 16:
	    finalVariables.set(ruleParameters);
	    break;

	  default:
	    // Only the naming rules accept parameters.
	    throw new FileFormatException("Rule number " + ruleNo +
		" may not be followed by anyhing but semicolon");
	}
      }

    }
  } while (tokenizer.hasMoreTokens() && !token.equals(nullStringConstant));
}


}
