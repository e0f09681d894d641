package com.mitevik.codecompanion.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * JIntegerField is a JTextField with NumericDocument installed. This
 * ensures that only digits can be entered into this field. The
 * number of columns is at most 10 and at most 9 digits can be entered.
 * 
 */
public class JIntegerField extends JTextField {
 
  /**
   * Nine digits always fit in an int, whose maximum is 2147483647, so getValue cannot overflow on
   * digit-only text.
   */
  private static final int MAXVALUE = 999999999;
 
  public JIntegerField(int columns) {
    // Requests above 10 columns are capped at 10.
    super(columns > 10 ? 10 : columns);
    setHorizontalAlignment(JTextField.RIGHT);
  }
 
  public void setValue(int value) {
    // Negatives clamp to 0 because the document accepts no minus sign.
    if (value < 0) value = 0;
    if (value > MAXVALUE) value = MAXVALUE;
    setText("" + value);
  }
 
  public int getValue() {
    int retVal = 0;
    try {
      retVal = Integer.parseInt(getText());
    }
    catch (NumberFormatException e) {
      // Empty text also ends here and yields 0.
      retVal = 0;
    }
    return retVal;
  }
 
  protected Document createDefaultModel() {
    return new NumericDocument();
  }
 
  static class NumericDocument extends PlainDocument {
 
 public void insertString(int offset, String str, AttributeSet a)
   throws BadLocationException {
   if (str == null)
     return;
   char[] text = str.toCharArray();
   int changed = 0;
   for (int i = 0; i < text.length; i++) {
     if (!Character.isDigit(text[i])) {
       text[i] = 'E';
       changed++;
     }
   }
   // 'E' is safe as a marker because it is never a digit, so every marked slot is dropped.
   char[] newText = new char[text.length - changed];
   int newChanged = changed;
   for (int i = 0; i < text.length; i++) {
     if (text[i] != 'E')    // shift left by the number of skipped characters so far
       newText[i-(changed-newChanged)] = text[i];
     else
       newChanged--;
   }
   str = new String(newText);
   // The insertion is cut to the room left. With 7 digits present, pasting "12345" inserts "12".
   if (str.length() + getLength() > 9)
     str = str.substring(0, 9 - getLength());
   super.insertString(offset, str, a);
 }
    
  }
}
