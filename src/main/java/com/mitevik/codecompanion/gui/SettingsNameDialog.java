/*
 * Modal dialog that edits one NameSettings object in place. The constructor builds the controls
 * and then calls setUIfromSettings to load the current values. OK runs setSettingsFromUI to write
 * the values back before disposing; Cancel and the window close button dispose without writing.
 * Because the dialog is modal, setVisible(true) returns to the caller only after dispose, and the
 * caller then reads any changes from the same NameSettings object it passed in.
 */
package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.NameSettings;
import com.mitevik.codecompanion.model.Naming;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class SettingsNameDialog
extends JDialog
implements ActionListener
{
  /**
   * The caller's object, not a copy; it is changed only when OK is pressed.
   */
  private NameSettings theSettings;
  
  private JComboBox firstCaseComboBox, restCaseComboBox;
  private JCheckBox charactersCheckBox;
  private JCheckBox minLengthCheckBox, maxLengthCheckBox;
  private JIntegerField minLengthIntegerField, maxLengthIntegerField;
  private JTextField prefixTextField, suffixTextField;
  
  public SettingsNameDialog(
    JDialog theJDialog,
    String theTitle,
    NameSettings theNameSpec)
  {
    // call super constructor; make modal so we get the return values
    // via "theSettings" member variable
    super(theJDialog, theTitle, true);

    // keep a reference to the settings being edited
    theSettings = theNameSpec;
    
    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
    centerPanel.setBorder(new EtchedBorder());
      // Combo order is upper(0), lower(1), any(2). This is the reverse of the settings codes
      // (Naming.ANYCASE, LOWERCASE, UPPERCASE), so both switches below must stay inverse to each
      // other.
      String [] choices = {"upper", "lower", "any"};
      JLabel firstCaseLabel = new JLabel("First character case:");
      firstCaseComboBox = new JComboBox(choices);
      firstCaseComboBox.setPreferredSize(new Dimension(75, 23));
      JPanel firstCasePanel = new JPanel();
      firstCasePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      firstCasePanel.add(firstCaseLabel);
      firstCasePanel.add(firstCaseComboBox);
      centerPanel.add(firstCasePanel);
      JLabel restCaseLabel = new JLabel("Other character case:");
      restCaseComboBox = new JComboBox(choices);
      restCaseComboBox.setPreferredSize(new Dimension(75, 23));
      JPanel restCasePanel = new JPanel();
      restCasePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      restCasePanel.add(restCaseLabel);
      restCasePanel.add(restCaseComboBox);
      centerPanel.add(restCasePanel);
      charactersCheckBox = new JCheckBox("Allow only characters, numbers and underscore");
      JPanel charactersCheckBoxPanel = new JPanel();
      charactersCheckBoxPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      charactersCheckBoxPanel.add(charactersCheckBox);
      centerPanel.add(charactersCheckBoxPanel);
      // Ticking or clearing this box enables or disables the integer field next to it, through
      // actionPerformed.
      minLengthCheckBox = new JCheckBox("Min characters:");
      minLengthCheckBox.setActionCommand("min length");
      minLengthCheckBox.addActionListener(this);
      minLengthIntegerField = new JIntegerField(4);
      JPanel minLengthPanel = new JPanel();
      minLengthPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      minLengthPanel.add(minLengthCheckBox);
      minLengthPanel.add(minLengthIntegerField);
      centerPanel.add(minLengthPanel);
      maxLengthCheckBox = new JCheckBox("Max characters:");
      maxLengthCheckBox.setActionCommand("max length");
      maxLengthCheckBox.addActionListener(this);
      maxLengthIntegerField = new JIntegerField(4);
      JPanel maxLengthPanel = new JPanel();
      maxLengthPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      maxLengthPanel.add(maxLengthCheckBox);
      maxLengthPanel.add(maxLengthIntegerField);
      centerPanel.add(maxLengthPanel);
      JLabel prefixLabel = new JLabel("Prefix:");
      prefixTextField = new JRestrictedTextField(14);
      JPanel prefixPanel = new JPanel();
      prefixPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      prefixPanel.add(prefixLabel);
      prefixPanel.add(prefixTextField);
      centerPanel.add(prefixPanel);
      JLabel suffixLabel = new JLabel("Suffix:");
      suffixTextField = new JRestrictedTextField(14);
      JPanel sufixPanel = new JPanel();
      sufixPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      sufixPanel.add(suffixLabel);
      sufixPanel.add(suffixTextField);
      centerPanel.add(sufixPanel);
      
  	// The "Center" and "South" constraints below rely on the BorderLayout that a JDialog content
  	// pane uses by default.
  	JPanel southPanel = new JPanel();
  	southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
  	  JButton cancelButton = new JButton("Cancel");
  	  cancelButton.setActionCommand("cancel");
      cancelButton.addActionListener(this);
  	  southPanel.add(cancelButton);
  	  JButton okButton = new JButton("OK");
  	  okButton.setActionCommand("ok");
      okButton.addActionListener(this);
  	  southPanel.add(okButton);

  	// prepare GUI face
  	getContentPane().add("Center", centerPanel);
  	getContentPane().add("South", southPanel);

    // closing this dialog disposes it
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

  	// set size and position
  	setBounds(90, 100, 400, 350);
  	
  	// don't allow resize
  	setResizable(false);
    
    // set UI elements to local user settings
    setUIfromSettings();
  }
  
  /**
   * Must run after all controls exist. Neither switch has a default, so an unknown case code
   * leaves the combo box on its initial first item, "upper". A length of 0 means no limit: the box
   * is cleared and the field shows 1 but is disabled. A non-zero length ticks the box and shows
   * the value, leaving the field enabled.
   */
  private void setUIfromSettings()
  {
    // set firstCaseComboBox
    switch (theSettings.getFirstCharCase())
    {
      case Naming.ANYCASE:
        firstCaseComboBox.setSelectedIndex(2);
        break;
      case Naming.LOWERCASE:
        firstCaseComboBox.setSelectedIndex(1);
        break;
      case Naming.UPPERCASE:
        firstCaseComboBox.setSelectedIndex(0);
        break;
    }

    // set restCaseComboBox
    switch (theSettings.getOtherCharCase())
    {
      case Naming.ANYCASE:
        restCaseComboBox.setSelectedIndex(2);
        break;
      case Naming.LOWERCASE:
        restCaseComboBox.setSelectedIndex(1);
        break;
      case Naming.UPPERCASE:
        restCaseComboBox.setSelectedIndex(0);
        break;
    }

    // set characterCheckBox
    charactersCheckBox.setSelected(theSettings.getOnlyAToZ());

    // set minLengthIntegerField
    if (theSettings.getMinLength() == 0)
    {
      minLengthCheckBox.setSelected(false);
      minLengthIntegerField.setValue(1);
      minLengthIntegerField.setEnabled(false);
    }
    else
    {
      minLengthCheckBox.setSelected(true);
      minLengthIntegerField.setValue(theSettings.getMinLength());
    }

    // set maxLengthIntegerField
    if (theSettings.getMaxLength() == 0)
    {
      maxLengthCheckBox.setSelected(false);
      maxLengthIntegerField.setValue(1);
      maxLengthIntegerField.setEnabled(false);
    }
    else
    {
      maxLengthCheckBox.setSelected(true);
      maxLengthIntegerField.setValue(theSettings.getMaxLength());
    }

    // set prefixTextField
    prefixTextField.setText(theSettings.getPrefix());

    // set suffixTextField
    suffixTextField.setText(theSettings.getSuffix());
  }

  /**
   * Maps combo index 0, 1 and 2 to UPPERCASE, LOWERCASE and ANYCASE, the inverse of
   * setUIfromSettings. A cleared length box stores 0 whatever the field shows; for example, a
   * ticked Min box with 3 stores 3, and a cleared one stores 0.
   */
  private void setSettingsFromUI()
  {
    // set firstCaseComboBox
    switch (firstCaseComboBox.getSelectedIndex())
    {
      case 0:
        theSettings.setFirstCharCase(Naming.UPPERCASE);
        break;
      case 1:
        theSettings.setFirstCharCase(Naming.LOWERCASE);
        break;
      case 2:
        theSettings.setFirstCharCase(Naming.ANYCASE);
        break;
    }

    // set restCaseComboBox
    switch (restCaseComboBox.getSelectedIndex())
    {
      case 0:
        theSettings.setOtherCharCase(Naming.UPPERCASE);
        break;
      case 1:
        theSettings.setOtherCharCase(Naming.LOWERCASE);
        break;
      case 2:
        theSettings.setOtherCharCase(Naming.ANYCASE);
        break;
    }
    
    // set characterCheckBox
    theSettings.setOnlyAToZ(charactersCheckBox.isSelected());

    // set minLengthIntegerField
    if (minLengthCheckBox.isSelected())
    {
      theSettings.setMinLength(minLengthIntegerField.getValue());
    }
    else
    {
      theSettings.setMinLength(0);
    }

    // set maxLengthIntegerField
    if (maxLengthCheckBox.isSelected())
    {
      theSettings.setMaxLength(maxLengthIntegerField.getValue());
    }
    else
    {
      theSettings.setMaxLength(0);
    }

    // set prefixTextField
    theSettings.setPrefix(prefixTextField.getText());

    // set suffixTextField
    theSettings.setSuffix(suffixTextField.getText());
  }

  /**
   * The length commands only toggle whether the fields are enabled. Nothing is written to the
   * settings until OK.
   */
  public void actionPerformed(ActionEvent e)
  {
    String actionCommand = e.getActionCommand();
    if (actionCommand.equals("ok"))
    {
      setSettingsFromUI();
      dispose();
    }
    else if (actionCommand.equals("cancel"))
    {
      dispose();
    }
    else if (actionCommand.equals("min length"))
    {
      minLengthIntegerField.setEnabled(minLengthCheckBox.isSelected());
    }
    else if (actionCommand.equals("max length"))
    {
      maxLengthIntegerField.setEnabled(maxLengthCheckBox.isSelected());
    }
  }
}
