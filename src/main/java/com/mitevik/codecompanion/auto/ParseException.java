package com.mitevik.codecompanion.auto;

/**
 * When the parser detects a syntax error, it constructs a ParseException
 * object and throws it.
 */
public class ParseException extends Exception {
    /**
     * Line break used between parts of the built message; falls back to "\n" when the property is
     * absent.
     */
    protected String eol = System.getProperty("line.separator", "\n");

    /**
     * This constructor is used by parser to indicate a syntax error.
     * @param currentTokenVal the token after which the parse error occured
     * @param expectedTokenSequencesVal expected token sequences
     * @param tokenImageVal images of the tokens, indexed by token kind
     */

    public ParseException( Token currentTokenVal,
			   int[][] expectedTokenSequencesVal,
			   String[] tokenImageVal) {

	// The stored message stays empty because getMessage builds the text from the token fields
	// instead.
	super("");
	specialConstructor = true;
	currentToken = currentTokenVal;
	expectedTokenSequences = expectedTokenSequencesVal;
	tokenImage = tokenImageVal;
	
    }

 
    /**
     * Constructing the exception in this manner makes the exception
     * behave in the normal way - i.e., as documented in the class
     * "Throwable".  The fields "currentToken", "expectedTokenSequences",
     * and "tokenImage" do not contain relevant information.
     */

    public ParseException() {
	super();
	specialConstructor = false;
    }


    public ParseException(String message) {
	super(message);
	specialConstructor = false;
    }


    /**
     * This variable determines which constructor was used to create this
     * object and thereby affects the semantics of the "getMessage"
     * method (see below).
     * @see #getMessage
     */
    protected boolean specialConstructor;


    /**
     * This is the last token that has been consumed successfully.  If
     * this object has been created due to a parse error, the token
     * followng this token will (therefore) be the first error token.
     */
    public Token currentToken;


    /**
     * Each entry in this array is an array of integers.  Each array
     * of integers represents a sequence of tokens (by their ordinal
     * values) that is expected at this point of the parse.
     */
    public int[][] expectedTokenSequences;


    /**
     * This is a reference to the "tokenImage" array of the parser
     * within which the parse error occurred.
     */
    public String[] tokenImage;
    

    /**
     * This method has the standard behavior when this object has been
     * created using the standard constructors.  Otherwise, it uses the 
     * "currentToken" and "expectedTokenSequences" fields to generate a 
     * parse error message and returns it.
     */

    public String getMessage() {

	// Only the three-argument constructor sets specialConstructor, so the other two keep the plain
	// Throwable message.
	if (!specialConstructor) {
	    return super.getMessage();
	}

	String expected = "";
	// maxSize ends as the length of the longest expected sequence, and that many upcoming tokens
	// are quoted. For example, sequences of length 1 and 3 quote up to 3 tokens.
	int maxSize = 0;

	for (int i = 0; i < expectedTokenSequences.length; i++) {
	    if (maxSize < expectedTokenSequences[i].length) {
		maxSize = expectedTokenSequences[i].length;
	    }
	    for (int j = 0; j < expectedTokenSequences[i].length; j++) {
		expected += tokenImage[expectedTokenSequences[i][j]] + " ";
	    }
	    // A sequence whose last kind is not 0 gets "..." to show that more input may follow it.
	    if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
		expected += "...";
	    }
	    expected += eol + "    ";
	}

	String message = "Encountered \"";
	Token next = currentToken.next;

	// Quoting stops early at a token of kind 0, which is shown as tokenImage[0].
	for (int i = 0; i < maxSize; i++) {
	    if (i != 0) message += " ";
	    if (next.kind == 0) {
		message += tokenImage[0];
		break;
	    }
	    message += add_escapes(next.image);
	    next = next.next;
	}

	// The position reported is that of the first token after currentToken.
	message += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
	message += "." + eol;

	// Singular wording when only one sequence was expected.
	if (expectedTokenSequences.length == 1) {
	    message += "Was expecting:" + eol + "    ";
	} else {
	    message += "Was expecting one of:" + eol + "    ";
	}

	message += expected;
	return message;

    }


    /**
     * Used to convert raw characters to their escaped version
     * when these raw version cannot be used as part of an ASCII
     * string literal.
     */

    protected String add_escapes(String str) {
	StringBuffer retval = new StringBuffer();
	char ch;
	for (int i = 0; i < str.length(); i++) {
	    switch (str.charAt(i)) {

	    // NUL characters are dropped rather than escaped.
	    case 0:
		continue;

	    case '\b':
		retval.append("\\b");
		continue;

	    case '\t':
		retval.append("\\t");
		continue;

	    case '\n':
		retval.append("\\n");
		continue;

	    case '\f':
		retval.append("\\f");
		continue;

	    case '\r':
		retval.append("\\r");
		continue;

	    case '\"':
		retval.append("\\\"");
		continue;

	    case '\'':
		retval.append("\\\'");
		continue;

	    case '\\':
		retval.append("\\\\");
		continue;

	    default:

		if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
		    String s = "0000" + Integer.toString(ch, 16);
		    retval.append("\\u" + s.substring(s.length() - 4, s.length()));
		} else {
		    retval.append(ch);
		}

		continue;

	    }

	}

	return retval.toString();

    }

}
