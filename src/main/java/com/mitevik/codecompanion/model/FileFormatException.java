package com.mitevik.codecompanion.model;

/**
 * Thrown when a settings, project or options text cannot be interpreted.
 */
public class FileFormatException extends Exception
{
  private String errorMessage;

  public FileFormatException(String anErrorMessage)
  {
    super(anErrorMessage);

    errorMessage = anErrorMessage;
  }


  /**
   * Returns the message telling what could not be interpreted.
   */
  public String getErrorMessage()
  {
    return errorMessage;
  }
}
