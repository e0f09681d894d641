/*
 * Exception for parser errors that keeps the caller's bare message and an integer error code,
 * which stays zero unless the two-argument constructor sets it.
 */
package com.mitevik.codecompanion.model;

/**
 * A ParserException is thrown when an error is detected.
 */
public class ParserException extends Exception
{
  private String message;

  private int errorCode;

  public ParserException(String aMessage)
  {
    super("ParserException: " + aMessage);

    message = aMessage;
    errorCode = 0;
  }


  public ParserException(String aMessage, int anErrorCode)
  {
    this(aMessage);

    errorCode = anErrorCode;
  }


  /**
   * Returns the bare message, not the prefixed text passed to super.
   */
  public String getMessage()
  {
    return message;
  }


  public int getErrorCode()
  {
    return errorCode;
  }
}
