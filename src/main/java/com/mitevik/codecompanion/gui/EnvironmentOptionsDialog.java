/*
 * Modal dialog that edits an EnvironmentOptions object: a look-and-feel chosen from the installed
 * ones, plus project, source and export directories. The constructor builds the panels and then
 * loads the current values through setUIfromOptions. actionPerformed routes each button by its
 * action command. OK writes the fields back through setOptionsFromUI and closes the dialog.
 * Cancel, or closing the window, discards the edits. Each "..." button opens a directory chooser
 * that fills only its own field.
 */
package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.EnvironmentOptions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class EnvironmentOptionsDialog extends JDialog implements ActionListener {
    private EnvironmentOptions theOptions;
    private JFrame theParent;
    /**
     * Holds the same names, in the same order, as the combo box items, so setOptionsFromUI can
     * turn the selected index back into a name.
     */
    private String[] lookAndFeelNames;
    private JComboBox lookAndFeelComboBox;
    private JTextField sourceDirTextField;
    private JTextField projectDirTextField;
    private JTextField exportDirTextField;
    
    public EnvironmentOptionsDialog(JFrame theParent, EnvironmentOptions theOptions) {
	super(theParent, "Environment Options", true);
	this.theParent = theParent;
	this.theOptions = theOptions;
	JLabel aLabel;
	JButton aButton;
	
	// look and feel panel
	aLabel = new JLabel("Look & Feel:");
	
	JPanel lookAndFeelPanel = new JPanel();
	lookAndFeelPanel.setLayout(new BoxLayout(lookAndFeelPanel, BoxLayout.X_AXIS));
	lookAndFeelPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(4, 10, 4, 10)));
	lookAndFeelPanel.add(aLabel);
	lookAndFeelPanel.add(Box.createHorizontalStrut(10));
	
	// The installed list is read once, at construction; only the display names are kept.
	UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
	lookAndFeelNames = new String[installed.length];
	for (int i = 0; i < installed.length; i++) {
	    lookAndFeelNames[i] = installed[i].getName();
	}
	
	lookAndFeelComboBox = new JComboBox(lookAndFeelNames);
	lookAndFeelPanel.add(lookAndFeelComboBox);
	
	// path panel
	JPanel pathPanel = new JPanel();
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	pathPanel.setLayout(gbl);
	pathPanel.setBorder(new EtchedBorder());
	// A single constraints object is reused for every cell, so any field not reset before a later
	// setConstraints call carries over to that cell.
	gbc.insets = new Insets(2, 4, 2, 4);

	aLabel = new JLabel("Project Path:");
	aLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
	gbc.gridx = 0; gbc.gridy = 0; gbl.setConstraints(aLabel, gbc);
	pathPanel.add(aLabel);
	
	projectDirTextField = new JRestrictedTextField(25);
	projectDirTextField.setAlignmentY(JTextField.TOP_ALIGNMENT);
	                    
	// The path fields fill the column, which takes the width left beside labels and buttons;
	// where 25 columns do not fit the fixed dialog, the fields would otherwise shrink to nothing.
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 1;
	gbc.gridx = 1; gbc.gridy = 0; gbl.setConstraints(projectDirTextField, gbc);
	// GridBagLayout gives a column the largest weightx of any cell in it. Weighting only the
	// project field therefore widens the whole column. Because fill stays HORIZONTAL, the source
	// and export fields stretch as well, while this reset keeps column 2 from growing.
	gbc.weightx = 0;
	pathPanel.add(projectDirTextField);
	
	aButton = new JButton("...");
	// The command string, not the button object, is what actionPerformed matches to pick the
	// chooser.
	aButton.setActionCommand("project");
	aButton.addActionListener(this);
	aButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
	gbc.gridx = 2; gbc.gridy = 0; gbl.setConstraints(aButton, gbc);
	pathPanel.add(aButton);
	
	aLabel = new JLabel("Source Path:");
	aLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
	gbc.gridx = 0; gbc.gridy = 1; gbl.setConstraints(aLabel, gbc);
	pathPanel.add(aLabel);
	
	sourceDirTextField = new JRestrictedTextField(25);
	sourceDirTextField.setAlignmentY(JTextField.TOP_ALIGNMENT);	                  
	gbc.gridx = 1; gbc.gridy = 1; gbl.setConstraints(sourceDirTextField, gbc);
	pathPanel.add(sourceDirTextField);
	
	aButton = new JButton("...");
	aButton.setActionCommand("source");
	aButton.addActionListener(this);
	aButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
	gbc.gridx = 2; gbc.gridy = 1; gbl.setConstraints(aButton, gbc);
	pathPanel.add(aButton);
	
	aLabel = new JLabel("Export Path:");
	aLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
	gbc.gridx = 0; gbc.gridy = 2; gbl.setConstraints(aLabel, gbc);
	pathPanel.add(aLabel);
	
	exportDirTextField = new JRestrictedTextField(25);
	exportDirTextField.setAlignmentY(JTextField.TOP_ALIGNMENT);	                  
	gbc.gridx = 1; gbc.gridy = 2; gbl.setConstraints(exportDirTextField, gbc);
	pathPanel.add(exportDirTextField);
	
	aButton = new JButton("...");
	aButton.setActionCommand("export");
	aButton.addActionListener(this);
	aButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
	gbc.gridx = 2; gbc.gridy = 2; gbl.setConstraints(aButton, gbc);
	pathPanel.add(aButton);

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	buttonPanel.setBorder(new EmptyBorder(4, 10, 4, 10));
	// The leading glue pushes Cancel and OK to the right edge.
	buttonPanel.add(Box.createHorizontalGlue());
	
	aButton = new JButton("Cancel");
	aButton.setActionCommand("cancel");
	aButton.addActionListener(this);
	buttonPanel.add(aButton);
	
	buttonPanel.add(Box.createHorizontalStrut(10));
	
	aButton = new JButton("OK");
	aButton.setActionCommand("ok");	
	aButton.addActionListener(this);
	buttonPanel.add(aButton);
	buttonPanel.add(Box.createHorizontalStrut(10));

	getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
	getContentPane().add(lookAndFeelPanel);
	getContentPane().add(pathPanel);
	getContentPane().add(buttonPanel);	
	
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	// The dialog has fixed screen bounds of 460 x 230 at 100, 100 and cannot be resized.
	setBounds(100, 100, 460, 230);
	setResizable(false);
	// This must run last, because it writes into the combo box and text fields created above.
	setUIfromOptions();
    }
    
    public void setUIfromOptions() {
	// For a non-editable combo box, a name that is not among the installed ones leaves the
	// selection unchanged, which starts at the first installed entry.
	lookAndFeelComboBox.setSelectedItem(theOptions.getLookAndFeel());
	projectDirTextField.setText(theOptions.getProjectDir());
	sourceDirTextField.setText(theOptions.getSourceDir());
	exportDirTextField.setText(theOptions.getExportDir());
    }

    public void setOptionsFromUI() {
	// The name is looked up by index rather than read from getSelectedItem, using the parallel
	// array filled at construction.
	theOptions.setLookAndFeel(lookAndFeelNames[lookAndFeelComboBox.getSelectedIndex()]);
	theOptions.setProjectDir(projectDirTextField.getText());
	theOptions.setSourceDir(sourceDirTextField.getText());
	theOptions.setExportDir(exportDirTextField.getText());
    }
    
    public void actionPerformed(ActionEvent event) {
	String actionCommand = event.getActionCommand();
    	// Only OK saves the edits. Cancel and the window close both dispose the dialog without
    	// touching theOptions.
    	if (actionCommand.equals("ok")) {
	    setOptionsFromUI();
	    this.dispose();
	} else if (actionCommand.equals("cancel")) {
    	    this.dispose();
	} else if (actionCommand.equals("project")) {
	    browseProject();
	} else if (actionCommand.equals("source")) {
	    browseSource();
	} else if (actionCommand.equals("export")) {
	    browseExport();
	}
    }
    
    public void browseProject() {
	JFileChooser jfc = new JFileChooser();
	jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	jfc.setMultiSelectionEnabled(false);
	// The chooser opens at whatever path is currently typed in the field, and only directories can
	// be picked, one at a time.
	jfc.setCurrentDirectory(new File(projectDirTextField.getText()));
	jfc.setApproveButtonMnemonic('O');
	jfc.setDialogTitle("Select Directory");
	    
	// showDialog blocks until the chooser closes. The field changes only on approval, so
	// cancelling the chooser keeps the typed path.
	if (jfc.showDialog(this, "OK") == JFileChooser.APPROVE_OPTION) {
	    projectDirTextField.setText(jfc.getSelectedFile().getPath());
	}
    }

    /**
     * Works the same way as browseProject, but reads and updates the source field.
     */
    public void browseSource() {
	JFileChooser jfc = new JFileChooser();
	jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	jfc.setMultiSelectionEnabled(false);
	jfc.setCurrentDirectory(new File(sourceDirTextField.getText()));
	jfc.setApproveButtonMnemonic('O');
	jfc.setDialogTitle("Select Directory");
	    
	if (jfc.showDialog(this, "OK") == JFileChooser.APPROVE_OPTION) {
	    sourceDirTextField.setText(jfc.getSelectedFile().getPath());
	}       
    }

    /**
     * Works the same way as browseProject, but reads and updates the export field.
     */
    public void browseExport() {
	JFileChooser jfc = new JFileChooser();
	jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	jfc.setMultiSelectionEnabled(false);
	jfc.setCurrentDirectory(new File(exportDirTextField.getText()));
	jfc.setApproveButtonMnemonic('O');
	jfc.setDialogTitle("Select Directory");
	    
	if (jfc.showDialog(this, "OK") == JFileChooser.APPROVE_OPTION) {
	    exportDirTextField.setText(jfc.getSelectedFile().getPath());
	}       
    }
}
