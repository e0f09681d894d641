package com.mitevik.codecompanion.model;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class holds information about how a "name" should look.
 */
public class NameSettings implements Serializable {

	/** Case of first letter: Irrelevant, UPPERCASE or lowercase */
	private int firstCharCase;

	/** Case of 2nd and more letters: Irrelevant, UPPERCASE or lowercase */
	private int otherCharCase;

	/** Only A-Z, a-z, 0-9 and '_'? */
	private boolean onlyAToZ;

	/** Minimum no of characters */
	private int minLength;

	/** Maximum no of characters - 0 means unlimited */
	private int maxLength;

	/** AA_MyClass -> prefix "AA_" */
	private String prefix;

	/** MyClass_AA -> suffix "_AA" */
	private String suffix;

	/**
	 * The case arguments should be Naming.ANYCASE, LOWERCASE or UPPERCASE, since toString writes
	 * nothing for any other value. Naming.isCorrect calls equals on prefix and suffix, so use ""
	 * rather than null to mean no requirement.
	 */
	public NameSettings(int firstCharCase, int otherCharCase, boolean onlyAToZ,
						int minLength, int maxLength,
						String prefix, String suffix) {
		this.firstCharCase = firstCharCase;
		this.otherCharCase = otherCharCase;
		this.onlyAToZ = onlyAToZ;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	/**
	 * Constructor when we don't know the variables yet.
	 */
	private NameSettings() {
	}

	/**
	 * Creates an exact copy of this object, which
	 * shares no data with the original.
	 */
	public Object clone() {
		// Strings are immutable, so copying the references is enough for the copy to change
		// independently through its setters.
		NameSettings newSettings = new NameSettings();
		newSettings.firstCharCase = firstCharCase;
		newSettings.otherCharCase = otherCharCase;
		newSettings.onlyAToZ = onlyAToZ;
		newSettings.minLength = minLength;
		newSettings.maxLength = maxLength;
		newSettings.prefix = prefix;
		newSettings.suffix = suffix;
		return newSettings;
	}

	/**
	 * Get desired case of first char.
	 * Can be UPPERCASE, LOWERCASE or ANYCASE.
	 */
	public int getFirstCharCase() {
		return firstCharCase;
	}

	public void setFirstCharCase(int firstCharCase) {
		this.firstCharCase = firstCharCase;
	}

	/**
	 * Get desired case of 2nd and more chars.
	 * Can be UPPERCASE, LOWERCASE or ANYCASE.
	 */
	public int getOtherCharCase() {
		return otherCharCase;
	}

	public void setOtherCharCase(int otherCharCase) {
		this.otherCharCase = otherCharCase;
	}

	/**
	 * Get restriction to A-Z, a-z, 0-9 and '_' only?
	 */
	public boolean getOnlyAToZ() {
		return onlyAToZ;
	}

	public void setOnlyAToZ(boolean onlyAToZ) {
		this.onlyAToZ = onlyAToZ;
	}

	/**
	 * Get desired minimum no of chars.
	 */
	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * Get desired maximum no of chars.
	 */
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Get desired prefix.
	 */
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Get desired suffix.
	 */
	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Gets all data in text form. Is used for storing projects.
	 *
	 * @return something like <pre>(lower,any,true,2,0,"","")</pre>
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("(");

		// The field order here must match the order set() reads them: first case, other case,
		// onlyAToZ, min, max, prefix, suffix. A case value outside the three constants appends
		// nothing, and set() then finds one field too few.
		switch (firstCharCase) {
		case Naming.ANYCASE:
			buf.append("any,");
			break;

		case Naming.LOWERCASE:
			buf.append("lower,");
			break;

		case Naming.UPPERCASE:
			buf.append("upper,");
			break;
		}
		switch (otherCharCase) {
		case Naming.ANYCASE:
			buf.append("any,");
			break;

		case Naming.LOWERCASE:
			buf.append("lower,");
			break;

		case Naming.UPPERCASE:
			buf.append("upper,");
			break;
		}

		if (onlyAToZ)
			buf.append("true,");
		else
			buf.append("false,");

		buf.append(minLength);
		buf.append(',');
		buf.append(maxLength);
		// Prefix and suffix are quoted so an empty one still yields a token (""). StringTokenizer
		// skips empty fields between commas, so an unquoted empty prefix would vanish and shift
		// the fields after it.
		buf.append(",\"");
		buf.append(prefix);
		buf.append("\",\"");
		buf.append(suffix);
		buf.append("\")");

		return buf.toString();
	}

	/**
	 * Sets settings according to a String as returned by {@link #toString()}.
	 *
	 * @throws FileFormatException if had bad format
	 */
	public void set(String s) throws FileFormatException {
		// s is the text between the parentheses, for example lower,any,true,2,0,"","". Fields are
		// assigned as they are read, so when a later field throws FileFormatException, the earlier
		// ones have already changed.
		StringTokenizer tokenizer =
				new StringTokenizer(s, ",");

		try {
			String firstParam = tokenizer.nextToken().trim();
			if (firstParam.equals("lower"))
				firstCharCase = Naming.LOWERCASE;
			else if (firstParam.equals("upper"))
				firstCharCase = Naming.UPPERCASE;
			else if (firstParam.equals("any"))
				firstCharCase = Naming.ANYCASE;
			else
				throw new FileFormatException("Illegal first parameter \"" + firstParam +
						"\" (must be \"lower\", \"upper\" or \"any\")");

			String secParam = tokenizer.nextToken().trim();
			if (secParam.equals("lower"))
				otherCharCase = Naming.LOWERCASE;
			else if (secParam.equals("upper"))
				otherCharCase = Naming.UPPERCASE;
			else if (secParam.equals("any"))
				otherCharCase = Naming.ANYCASE;
			else
				throw new FileFormatException("Illegal second parameter \"" + secParam +
						"\" (must be \"lower\", \"upper\" or \"any\")");

			String thirdParam = tokenizer.nextToken().trim();
			if (thirdParam.equals("true"))
				onlyAToZ = true;
			else if (thirdParam.equals("false"))
				onlyAToZ = false;
			else
				throw new FileFormatException("Illegal third parameter \"" + thirdParam +
						"\" (must be \"true\" or \"false\")");

			String fourthParam = tokenizer.nextToken().trim();
			try {
				// There is no range check: negative or crossed min/max values are stored as
				// written.
				minLength = Integer.parseInt(fourthParam);
			} catch (NumberFormatException e) {
				throw new FileFormatException("Illegal fourth parameter \"" + fourthParam +
						"\" (must be an integer)");
			}

			String fifthParam = tokenizer.nextToken().trim();
			try {
				maxLength = Integer.parseInt(fifthParam);
			} catch (NumberFormatException e) {
				throw new FileFormatException("Illegal fifth parameter \"" + fifthParam +
						"\" (must be an integer)");
			}

			// sixth parameter: prefix, wrapped in quotes
			String sixthParam = tokenizer.nextToken().trim();
			if (!sixthParam.startsWith("\""))
				throw new FileFormatException("Illegal sixth parameter \"" + sixthParam +
						"\" (must start with \")");

			if (!sixthParam.endsWith("\""))
				throw new FileFormatException("Illegal sixth parameter \"" + sixthParam +
						"\" (must end with \")");

			// A lone quote both starts and ends with '"', so this check is what rejects it. "" has
			// length 2 and gives an empty prefix.
			if (sixthParam.length() < 2)
				throw new FileFormatException("Illegal sixth parameter \"" + sixthParam + "\"");

			// Strips the quotes, so "AA_" becomes AA_.
			this.prefix = sixthParam.substring(1, sixthParam.length() - 1);

			// seventh (last) parameter: suffix, wrapped in quotes
			String seventhParam = tokenizer.nextToken().trim();
			if (!seventhParam.startsWith("\""))
				throw new FileFormatException("Illegal seventh parameter \"" + seventhParam +
						"\" (must start with \")");

			if (!seventhParam.endsWith("\""))
				throw new FileFormatException("Illegal seventh parameter \"" + seventhParam +
						"\" (must end with \")");

			if (seventhParam.length() < 2)
				throw new FileFormatException("Illegal seventh parameter \"" + seventhParam + "\"");

			this.suffix = seventhParam.substring(1, seventhParam.length() - 1);

		} catch (NoSuchElementException e) {
			// Too few fields makes nextToken throw; the error reports the whole input.
			throw new FileFormatException("Illegal rule parameters \"" + s + "\"");
		}
	}

}
