package com.mitevik.codecompanion.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * JRestrictedTextField is a JTextField with RestrictedTextDocument installed. This
 * ensures that only valid characters can be entered into this field.
 * 
 */
public class JRestrictedTextField extends JTextField {
 
   public JRestrictedTextField(int columns) {
     super(columns);
   }
 
   protected Document createDefaultModel() {
     return new RestrictedTextDocument();
   }
 
   static class RestrictedTextDocument extends PlainDocument {
 
     public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
   
       if (str == null) return;
       
       char[] text = str.toCharArray();
       int changed = 0;
       for (int i = 0; i < text.length; i++) {
         // Quote, comma, semicolon and parentheses are dropped. ';' can serve as the marker
         // because it is itself dropped, so no kept character is mistaken for one. For example,
         // pasting a,"b" inserts ab.
         if (text[i] == '"' || text[i] == ',' || text[i] == ';' || text[i] == '(' || text[i] == ')') {
           text[i] = ';';
           changed++;
         }
       }
       char[] newText = new char[text.length - changed];
       int newChanged = changed;
       for (int i = 0; i < text.length; i++) {
         if (text[i] != ';')    // shift left by the number of skipped characters so far
           newText[i-(changed - newChanged)] = text[i];
         else
           newChanged--;
       }
       str = new String(newText);
       // No length limit applies, unlike JIntegerField.
       super.insertString(offset, str, a);
     }
     
   }
}
