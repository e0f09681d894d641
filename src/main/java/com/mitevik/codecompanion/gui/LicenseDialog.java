/*
 * A modal dialog that shows the stored license code in a filtered text field and, on OK, writes
 * the edited code back through LicenseManager. The constructor builds a label-and-field grid above
 * a right-aligned Cancel/OK row, then fills the field from LicenseManager. OK saves and then
 * disposes; Cancel and closing the window dispose without saving.
 */
package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.LicenseManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * A dialog for entering the license code.
 * 
 */
public class LicenseDialog extends JDialog implements ActionListener {
 
  /**
   * Being a JRestrictedTextField, this drops quotes, commas, semicolons and parentheses from typed
   * or pasted text, and from the code loaded by setText.
   */
  private JTextField licenseTextField;

  public LicenseDialog(JFrame parent) {
    // The true flag makes the dialog modal, so showing it blocks the caller until dispose.
    super(parent, "Enter License Number", true);

    /** Center panel **/
    JPanel centerPanel = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    centerPanel.setLayout(layout);
    centerPanel.setBorder(new EtchedBorder());
    // One constraints object serves both cells. fill and weightx are set only after the label is
    // placed, so the label keeps the default of no fill and no extra width.
    c.insets = new Insets(2,4,2,4);
    
    JLabel iscUrlLabel = new JLabel("License Number:");
    iscUrlLabel.setAlignmentY(Component.TOP_ALIGNMENT);
    c.gridx = 0;
    c.gridy = 0;
    layout.setConstraints(iscUrlLabel, c);
    centerPanel.add(iscUrlLabel);
    licenseTextField = new JRestrictedTextField(25);
    licenseTextField.setAlignmentY(Component.TOP_ALIGNMENT);
    c.gridx = 1;
    c.gridy = 0;
    // The field takes the width left beside the label; the fixed dialog is narrower than 25
    // columns at today's font sizes, and without this the field shrinks to nothing.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    layout.setConstraints(licenseTextField, c);
    centerPanel.add(licenseTextField);
    
    /** South panel **/
    JPanel southPanel = new JPanel();
    southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
    southPanel.setBorder(new EmptyBorder(4,10,4,10));
    // Glue before the buttons pushes them to the right edge.
    southPanel.add(Box.createHorizontalGlue());
    JButton cancelButton = new JButton("Cancel");
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);
    southPanel.add(cancelButton);
    southPanel.add(Box.createHorizontalStrut(10));
    JButton okButton = new JButton("OK");
    okButton.setActionCommand("ok");
    okButton.addActionListener(this);
    southPanel.add(okButton);
    southPanel.add(Box.createHorizontalStrut(10));
  
    // Assemble dialog
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    getContentPane().add(centerPanel);
    getContentPane().add(southPanel);

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setBounds(100, 100, 400, 130);
    setResizable(false);

    // This must run after licenseTextField is created, or it would dereference null.
    setUIfromOptions();
  }
 
  public void setUIfromOptions() {
    licenseTextField.setText(LicenseManager.getCode());
  }

  /**
   * On IOException a message is shown, but the OK branch still disposes the dialog, so the typed
   * code is lost.
   */
  public void setOptionsFromUI() {
    try {
      LicenseManager.setCode(licenseTextField.getText());
    }
    catch (IOException ioe) {
      JOptionPane.showMessageDialog(this, "Could not write license number to file " + ioe.getMessage());
    }
  }

  public void actionPerformed(ActionEvent e) {

    String command = e.getActionCommand();

    // Any other action command is ignored.
    if (command.equals("ok")) {
      setOptionsFromUI();
      dispose();
    }

    else if (command.equals("cancel")) {
      dispose();
    }
  }

}
