/*
 * Builds a non-modal, tabbed dialog with one checkbox per style rule, and moves the checkbox
 * states between the dialog and a Settings object. The constructor builds five tab panels of rows.
 * Each row is a checkbox and a help button, and the naming rows also have an Options button. Every
 * button is wired to actionPerformed through its action command string. Checkbox states are loaded
 * from Settings at the end of construction and written back only when OK is pressed, which also
 * marks the optional Project as modified. A static flag allows one instance at a time: the
 * constructor sets it and dispose clears it, so every close path (OK, Cancel, title-bar close)
 * must end in dispose.
 */
package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.Project;
import com.mitevik.codecompanion.model.Settings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/*
This is a non-modal dialog that allows the user to specify what rules
he wants to use. It is not responsible for anything else.
*/

public class SettingsDialog extends JDialog implements ActionListener {
	/**
	 * The Settings the caller passed in, held by reference. OK writes the checkbox states straight
	 * into this caller-owned object, and the Options buttons pass its naming-convention objects on
	 * to SettingsNameDialog.
	 */
	private Settings theSettings;
	/**
	 * Indexed by the rule index that Settings.ruleInUse and setRuleUsage take, not by the number
	 * in parentheses on each label. For example, checkbox[16] is labelled (2) and its help button
	 * sends help_2. Slots with no rule stay null, and both copy loops skip them.
	 */
	private JCheckBox[] checkbox;
	/**
	 * Static, so it is shared by every instance. It is true from the moment a constructor passes
	 * its check until that instance's dispose runs, and while it is true any further construction
	 * throws DialogAlreadyOpen.
	 */
	private static boolean alreadyOpen = false;
	/**
	 * Stays null unless the four-argument constructor is used. When it is set, OK calls
	 * setModified(true) on it after the checkbox states are stored.
	 */
	private Project project;

	/**
	 * Same dialog as the three-argument form, plus a Project that OK will mark as modified.
	 */
	public SettingsDialog(JFrame parent, String title, Settings settings, Project p)
			throws DialogAlreadyOpen {
		// This delegation must be the first statement. It sets project to null along the way, so
		// the assignment on the next line has to come after it to take effect.
		this(parent, title, settings);
		project = p;
	}

	/**
	 * Builds all five tabs and the OK/Cancel row, sizes the window, then loads the checkboxes from
	 * settings. The dialog is not shown here; the caller has to make it visible.
	 */
	public SettingsDialog(JFrame parent, String title, Settings settings) throws DialogAlreadyOpen {
		// The false argument makes the dialog non-modal, so showing it does not block input to the
		// parent frame, and the Options sub-dialogs use this dialog as their owner.
		super(parent, title, false);

		// The test and the set happen back to back, so a second dialog fails here before any
		// components are built. The first dialog stays the only one until it is disposed.
		if (alreadyOpen) throw new DialogAlreadyOpen();
		alreadyOpen = true;

		// Marks that no project was given. The four-argument constructor overwrites this after
		// delegation returns.
		project = null; // no project specified

		theSettings = settings;

		// One variable is reused for every button. Each button is given its listener and added to
		// its row before the variable is reassigned, so nothing is lost when it moves on.
		JButton jb; // for temporary use

		// The five tabs are added in the order Naming, Flow, Organization, Clarity, Minimalism,
		// which is the order they appear.
		JTabbedPane tabbedPane = new JTabbedPane();

		// The highest index used is 44, so 45 slots are enough. 37 slots get a checkbox, and
		// indices 11, 19, 20, 25, 26, 27, 28 and 43 stay null.
		checkbox = new JCheckBox[45]; // give it size 45 so we can index nicely
		// (not all of them are actually instantiated)



		//////// "Naming" pane


		JPanel pane = new JPanel();
		// Y_AXIS stacks the row panels top to bottom in the order they are added, so the row order
		// on screen follows the order of the pane.add calls.
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		// The 10-pixel empty border on every side keeps the rows off the tab edges. Each later tab
		// panel repeats this setup.
		pane.setBorder(new EmptyBorder(10, 10, 10, 10));
		// Options buttons get only a preferred size. The help buttons below also get a maximum
		// size, which stops BoxLayout from widening them.
		Dimension optionsButtonSize = new Dimension(110, 27);
		Dimension helpButtonSize = new Dimension(27, 27);

		// Rule (1) is stored at index 0. The label number and the array index differ for most
		// rules, so both must be checked when a row is added or moved.
		checkbox[0] = new JCheckBox("Names of non-final variables (1)");

		jb = new JButton("Options...");
		jb.setPreferredSize(optionsButtonSize);
		// Options commands carry the array index, not the label number. actionPerformed maps
		// options_0 to the non-final variable naming conventions.
		jb.setActionCommand("options_0");
		jb.addActionListener(this);

		JPanel jp1 = new JPanel();
		jp1.setLayout(new BoxLayout(jp1, BoxLayout.X_AXIS));
		jp1.add(checkbox[0]);
		// The glue takes up the spare width, which pins the checkbox to the left and the buttons
		// to the right edge of the row.
		jp1.add(Box.createHorizontalGlue());
		jp1.add(jb);

		jb = new JButton();
		// Help commands carry the label number: help_1 leads to showHelp(1), which asks the main
		// frame for "rule1.html".
		jb.setActionCommand("help_1");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		// BoxLayout stretches a component up to its maximum size. Capping it at 27x27 keeps the
		// icon button square instead of letting it grow with the row.
		jb.setMaximumSize(helpButtonSize);
		// Each help button loads its own copy of the icon from the classpath resource
		// images/Help.gif.
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp1.add(jb);
		pane.add(jp1); ////////////////  end JPanel jp1


		// Label (2) lives at index 16, and its Options command is options_16 while its help
		// command is help_2.
		checkbox[16] = new JCheckBox("Names of final variables (2)");

		jb = new JButton("Options...");
		jb.setPreferredSize(optionsButtonSize);
		jb.setActionCommand("options_16");
		jb.addActionListener(this);

		JPanel jp2 = new JPanel();
		jp2.setLayout(new BoxLayout(jp2, BoxLayout.X_AXIS));
		jp2.add(checkbox[16]);
		jp2.add(Box.createHorizontalGlue());
		jp2.add(jb);

		jb = new JButton();
		jb.setActionCommand("help_2");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp2.add(jb);
		pane.add(jp2); ////////////////  end JPanel jp2


		// Rule (3) is stored at index 14. actionPerformed sends options_14 to the field
		// (attribute) naming conventions.
		checkbox[14] = new JCheckBox("Names of non-final attributes (3)");

		jb = new JButton("Options...");
		jb.setPreferredSize(optionsButtonSize);
		jb.setActionCommand("options_14");
		jb.addActionListener(this);

		JPanel jp6 = new JPanel();
		jp6.setLayout(new BoxLayout(jp6, BoxLayout.X_AXIS));
		jp6.add(checkbox[14]);
		jp6.add(Box.createHorizontalGlue());
		jp6.add(jb);

		jb = new JButton();
		jb.setActionCommand("help_3");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp6.add(jb);
		pane.add(jp6); ////////////////  end JPanel jp6


		// Rule (4) is stored at index 15, and options_15 opens the final-field naming conventions.
		checkbox[15] = new JCheckBox("Names of final attributes (4)");

		jb = new JButton("Options...");
		jb.setPreferredSize(optionsButtonSize);
		jb.setActionCommand("options_15");
		jb.addActionListener(this);

		JPanel jp7 = new JPanel();
		jp7.setLayout(new BoxLayout(jp7, BoxLayout.X_AXIS));
		jp7.add(checkbox[15]);
		jp7.add(Box.createHorizontalGlue());
		jp7.add(jb);

		jb = new JButton();
		jb.setActionCommand("help_4");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp7.add(jb);
		pane.add(jp7); ////////////////  end JPanel jp7


		// Rules (5) to (8) use indices 1 to 4, and their Options commands options_1 to options_4
		// match those indices.
		checkbox[1] = new JCheckBox("Names of classes (5)");

		jb = new JButton("Options...");
		jb.setPreferredSize(optionsButtonSize);
		jb.setActionCommand("options_1");
		jb.addActionListener(this);

		JPanel jp3 = new JPanel();
		jp3.setLayout(new BoxLayout(jp3, BoxLayout.X_AXIS));
		jp3.add(checkbox[1]);
		jp3.add(Box.createHorizontalGlue());
		jp3.add(jb);

		jb = new JButton();
		jb.setActionCommand("help_5");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp3.add(jb);
		pane.add(jp3); ////////////////  end JPanel jp3


		checkbox[2] = new JCheckBox("Names of methods (6)");

		jb = new JButton("Options...");
		jb.setPreferredSize(optionsButtonSize);
		jb.setActionCommand("options_2");
		jb.addActionListener(this);

		JPanel jp4 = new JPanel();
		jp4.setLayout(new BoxLayout(jp4, BoxLayout.X_AXIS));
		jp4.add(checkbox[2]);
		jp4.add(Box.createHorizontalGlue());
		jp4.add(jb);

		jb = new JButton();
		jb.setActionCommand("help_6");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp4.add(jb);
		pane.add(jp4); ////////////////  end JPanel jp4


		checkbox[3] = new JCheckBox("Names of interfaces (7)");

		jb = new JButton("Options...");
		jb.setPreferredSize(optionsButtonSize);
		jb.setActionCommand("options_3");
		jb.addActionListener(this);

		JPanel jp5 = new JPanel();
		jp5.setLayout(new BoxLayout(jp5, BoxLayout.X_AXIS));
		jp5.add(checkbox[3]);
		jp5.add(Box.createHorizontalGlue());
		jp5.add(jb);

		jb = new JButton();
		jb.setActionCommand("help_7");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp5.add(jb);
		pane.add(jp5); ////////////////  end JPanel jp5


		checkbox[4] = new JCheckBox("Names of labels (8)");

		jb = new JButton("Options...");
		jb.setPreferredSize(optionsButtonSize);
		jb.setActionCommand("options_4");
		jb.addActionListener(this);

		JPanel jp8 = new JPanel();
		jp8.setLayout(new BoxLayout(jp8, BoxLayout.X_AXIS));
		jp8.add(checkbox[4]);
		jp8.add(Box.createHorizontalGlue());
		jp8.add(jb);

		jb = new JButton();
		jb.setActionCommand("help_8");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp8.add(jb);
		pane.add(jp8); ////////////////  end JPanel jp8


		// The package naming row has no Options button, and actionPerformed has no options_44
		// branch. Only the checkbox and help_15 are wired here.
		checkbox[44] = new JCheckBox("Names of packages (15)");

		JPanel jp24 = new JPanel();
		jp24.setLayout(new BoxLayout(jp24, BoxLayout.X_AXIS));
		jp24.add(checkbox[44]);
		jp24.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_15");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp24.add(jb);
		pane.add(jp24); ////////////////  end JPanel jp24


		// The panel is registered as the "Naming" tab. The local variable is then pointed at a
		// fresh panel for the next tab.
		tabbedPane.add("Naming", pane); /////////////////// end "Naming" pane



		//////// "Flow" pane


		pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.setBorder(new EmptyBorder(10, 10, 10, 10));

		// The Flow tab rows have no Options buttons. Each row is only a checkbox, glue and a help
		// button.
		checkbox[5] = new JCheckBox("Block after conditional statement (9)");

		JPanel jp9 = new JPanel();
		jp9.setLayout(new BoxLayout(jp9, BoxLayout.X_AXIS));
		jp9.add(checkbox[5]);
		jp9.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_9");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp9.add(jb);
		pane.add(jp9); ////////////////  end JPanel jp9


		// Label (12) maps to index 8. Labels (10) and (11) are placed on the Clarity tab further
		// down.
		checkbox[8] = new JCheckBox("No empty catch blocks (12)");

		JPanel jp12 = new JPanel();
		jp12.setLayout(new BoxLayout(jp12, BoxLayout.X_AXIS));
		jp12.add(checkbox[8]);
		jp12.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_12");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp12.add(jb);
		pane.add(jp12); ////////////////  end JPanel jp12


		checkbox[9] = new JCheckBox("Always default clause in switch (13)");

		JPanel jp13 = new JPanel();
		jp13.setLayout(new BoxLayout(jp13, BoxLayout.X_AXIS));
		jp13.add(checkbox[9]);
		jp13.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_13");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp13.add(jb);
		pane.add(jp13);


		checkbox[10] = new JCheckBox("No switch fall through (14)");

		JPanel jp14 = new JPanel();
		jp14.setLayout(new BoxLayout(jp14, BoxLayout.X_AXIS));
		jp14.add(checkbox[10]);
		jp14.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_14");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp14.add(jb);
		pane.add(jp14); ////////////////  end JPanel jp14


		tabbedPane.add("Flow", pane); /////////////////// end "Flow" pane



		//////// "Organization" pane


		pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.setBorder(new EmptyBorder(10, 10, 10, 10));

		// On this tab, rows are shown in the order 21, 20, 16, 17, 18, 19, 24, 27, 30, 35, not in
		// label number order. The indices are 13, 12, 17, 18, 37, 38, 39, 41, 29, 34.
		checkbox[13] = new JCheckBox("No public attributes (21)");

		JPanel jp21 = new JPanel();
		jp21.setLayout(new BoxLayout(jp21, BoxLayout.X_AXIS));
		jp21.add(checkbox[13]);
		jp21.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_21");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp21.add(jb);
		pane.add(jp21); ////////////////  end JPanel jp21


		checkbox[12] = new JCheckBox("Only private attributes (20)");

		JPanel jp20 = new JPanel();
		jp20.setLayout(new BoxLayout(jp20, BoxLayout.X_AXIS));
		jp20.add(checkbox[12]);
		jp20.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_20");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp20.add(jb);
		pane.add(jp20); ////////////////  end JPanel jp20


		checkbox[17] = new JCheckBox("No package access to methods (16)");

		JPanel jp16 = new JPanel();
		jp16.setLayout(new BoxLayout(jp16, BoxLayout.X_AXIS));
		jp16.add(checkbox[17]);
		jp16.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_16");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp16.add(jb);
		pane.add(jp16);


		checkbox[18] = new JCheckBox("No package access to attributes (17)");

		JPanel jp17 = new JPanel();
		jp17.setLayout(new BoxLayout(jp17, BoxLayout.X_AXIS));
		jp17.add(checkbox[18]);
		jp17.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_17");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp17.add(jb);
		pane.add(jp17);


		// Label (18) is stored at index 37, well away from its label number. setUIfromSettings
		// will read Settings rule index 37 for it.
		checkbox[37] = new JCheckBox("Only one static block per class (18)");

		JPanel jp18 = new JPanel();
		jp18.setLayout(new BoxLayout(jp18, BoxLayout.X_AXIS));
		jp18.add(checkbox[37]);
		jp18.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_18");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp18.add(jb);
		pane.add(jp18);


		checkbox[38] = new JCheckBox("Public class/interface at top in file (19)");

		JPanel jp19 = new JPanel();
		jp19.setLayout(new BoxLayout(jp19, BoxLayout.X_AXIS));
		jp19.add(checkbox[38]);
		jp19.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_19");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp19.add(jb);
		pane.add(jp19);


		checkbox[39] = new JCheckBox("Class/interface contents in standard order (24)");

		JPanel jp24b = new JPanel();
		jp24b.setLayout(new BoxLayout(jp24b, BoxLayout.X_AXIS));
		jp24b.add(checkbox[39]);
		jp24b.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_24");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp24b.add(jb);
		pane.add(jp24b);


		checkbox[41] = new JCheckBox("Import statements in alphabetical order (27)");

		JPanel jp27 = new JPanel();
		jp27.setLayout(new BoxLayout(jp27, BoxLayout.X_AXIS));
		jp27.add(checkbox[41]);
		jp27.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_27");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp27.add(jb);
		pane.add(jp27); ////////////////  end JPanel jp27


		checkbox[29] = new JCheckBox("Modifiers in standard order (30)");

		JPanel jp30 = new JPanel();
		jp30.setLayout(new BoxLayout(jp30, BoxLayout.X_AXIS));
		jp30.add(checkbox[29]);
		jp30.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_30");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp30.add(jb);
		pane.add(jp30); ////////////////  end JPanel jp30


		checkbox[34] = new JCheckBox("No definitions in default package (35)");

		JPanel jp35 = new JPanel();
		jp35.setLayout(new BoxLayout(jp35, BoxLayout.X_AXIS));
		jp35.add(checkbox[34]);
		jp35.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_35");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp35.add(jb);
		pane.add(jp35); ////////////////  end JPanel jp35


		tabbedPane.add("Organization", pane); /////////////////// end "Organization" pane




		//////// "Clarity" pane


		pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.setBorder(new EmptyBorder(10, 10, 10, 10));

		// The Clarity tab mixes rules with labels 31, 32, 29, 28, 10, 11, 22 and 25, stored at
		// indices 30, 31, 42, 40, 6, 7, 21 and 23.
		checkbox[30] = new JCheckBox("Attributes declared in separate statements (31)");

		JPanel jp31 = new JPanel();
		jp31.setLayout(new BoxLayout(jp31, BoxLayout.X_AXIS));
		jp31.add(checkbox[30]);
		jp31.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_31");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp31.add(jb);
		pane.add(jp31); ////////////////  end JPanel jp31


		checkbox[31] = new JCheckBox("Variables declared in separate statements (32)");

		JPanel jp32 = new JPanel();
		jp32.setLayout(new BoxLayout(jp32, BoxLayout.X_AXIS));
		jp32.add(checkbox[31]);
		jp32.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_32");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp32.add(jb);
		pane.add(jp32); ////////////////  end JPanel jp32


		checkbox[42] = new JCheckBox("Declarations of one type per statement (29)");

		JPanel jp29 = new JPanel();
		jp29.setLayout(new BoxLayout(jp29, BoxLayout.X_AXIS));
		jp29.add(checkbox[42]);
		jp29.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_29");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp29.add(jb);
		pane.add(jp29); ////////////////  end JPanel jp29


		checkbox[40] = new JCheckBox("No method with same name as its class (28)");

		JPanel jp28 = new JPanel();
		jp28.setLayout(new BoxLayout(jp28, BoxLayout.X_AXIS));
		jp28.add(checkbox[40]);
		jp28.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_28");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp28.add(jb);
		pane.add(jp28); ////////////////  end JPanel jp28


		// Label (10) uses index 6, and its help button sends help_10.
		checkbox[6] = new JCheckBox("No use of operator ? : (10)");

		JPanel jp10 = new JPanel();
		jp10.setLayout(new BoxLayout(jp10, BoxLayout.X_AXIS));
		jp10.add(checkbox[6]);
		jp10.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_10");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp10.add(jb);
		pane.add(jp10); ////////////////  end JPanel jp10


		checkbox[7] = new JCheckBox("No assignment in conditional statement (11)");

		JPanel jp11 = new JPanel();
		jp11.setLayout(new BoxLayout(jp11, BoxLayout.X_AXIS));
		jp11.add(checkbox[7]);
		jp11.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_11");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp11.add(jb);
		pane.add(jp11); ////////////////  end JPanel jp11


		checkbox[21] = new JCheckBox("Import of one item at a time (22)");

		JPanel jp22 = new JPanel();
		jp22.setLayout(new BoxLayout(jp22, BoxLayout.X_AXIS));
		jp22.add(checkbox[21]);
		jp22.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_22");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp22.add(jb);
		pane.add(jp22); ////////////////  end JPanel jp22


		checkbox[23] = new JCheckBox("Constant variables declared final (25)");

		JPanel jp25 = new JPanel();
		jp25.setLayout(new BoxLayout(jp25, BoxLayout.X_AXIS));
		jp25.add(checkbox[23]);
		jp25.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_25");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp25.add(jb);
		pane.add(jp25); ////////////////  end JPanel jp25


		tabbedPane.add("Clarity", pane); /////////////////// end "Clarity" pane




		//////// "Minimalism" pane


		pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.setBorder(new EmptyBorder(10, 10, 10, 10));

		// The Minimalism tab starts here with label (23) at index 22.
		checkbox[22] = new JCheckBox("No unused variables (23)");

		JPanel jp23 = new JPanel();
		jp23.setLayout(new BoxLayout(jp23, BoxLayout.X_AXIS));
		jp23.add(checkbox[22]);
		jp23.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_23");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp23.add(jb);
		pane.add(jp23); ////////////////  end JPanel jp23


		checkbox[24] = new JCheckBox("Only import used items (26)");

		JPanel jp26 = new JPanel();
		jp26.setLayout(new BoxLayout(jp26, BoxLayout.X_AXIS));
		jp26.add(checkbox[24]);
		jp26.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_26");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp26.add(jb);
		pane.add(jp26); ////////////////  end JPanel jp26


		checkbox[32] = new JCheckBox("Item imported more than once (33)");

		JPanel jp33 = new JPanel();
		jp33.setLayout(new BoxLayout(jp33, BoxLayout.X_AXIS));
		jp33.add(checkbox[32]);
		jp33.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_33");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp33.add(jb);
		pane.add(jp33); ////////////////  end JPanel jp33


		checkbox[33] = new JCheckBox("Abstract interface declaration (34)");

		JPanel jp34 = new JPanel();
		jp34.setLayout(new BoxLayout(jp34, BoxLayout.X_AXIS));
		jp34.add(checkbox[33]);
		jp34.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_34");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp34.add(jb);
		pane.add(jp34); ////////////////  end JPanel jp34


		// The escaped quotes put the literal text "java.lang", with its quotes, into the checkbox
		// label.
		checkbox[35] = new JCheckBox("No import of \"java.lang\" (36)");

		JPanel jp36 = new JPanel();
		jp36.setLayout(new BoxLayout(jp36, BoxLayout.X_AXIS));
		jp36.add(checkbox[35]);
		jp36.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_36");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp36.add(jb);
		pane.add(jp36); ////////////////  end JPanel jp36


		// The Minimalism panel is registered here, but the variable still points to it, so the row
		// built next is also placed on the Minimalism tab.
		tabbedPane.add("Minimalism", pane); /////////////////// end "Minimalism" pane


		// This row is added after the tab was registered. It still shows on the Minimalism tab
		// because pane still refers to that same panel object.
		checkbox[36] = new JCheckBox("No import of file's package (37)");

		JPanel jp37 = new JPanel();
		jp37.setLayout(new BoxLayout(jp37, BoxLayout.X_AXIS));
		jp37.add(checkbox[36]);
		jp37.add(Box.createHorizontalGlue());

		jb = new JButton();
		jb.setActionCommand("help_37");
		jb.addActionListener(this);
		jb.setPreferredSize(helpButtonSize);
		jb.setMaximumSize(helpButtonSize);
		jb.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Help.gif")));
		jp37.add(jb);
		pane.add(jp37); ////////////////  end JPanel jp37






		//////// the ok and cancel buttons


		JPanel jpok = new JPanel();
		// The right-aligned FlowLayout keeps the two buttons together at the right edge of the
		// bottom row.
		jpok.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// Cancel is added before OK, so OK ends up rightmost.
		jb = new JButton("Cancel");
		jb.setActionCommand("cancel");
		jb.addActionListener(this);
		jpok.add(jb);

		jb = new JButton("OK");
		jb.setActionCommand("ok");
		jb.addActionListener(this);
		jpok.add(jb);


		// lay out the dialog

		getContentPane().add("Center", tabbedPane);
		// The default content pane uses BorderLayout, which reads "Center" and "South" as its
		// region names. The tabs take the remaining space above the button row.
		getContentPane().add("South", jpok);

		// Closing from the title bar calls the overridden dispose, which clears the static flag
		// just as OK and Cancel do. Without this, that path could leave the flag set.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Fixed size and position. The rows have to fit this 440-pixel width because
		// setResizable(false) stops the user from widening the dialog.
		setBounds(50, 100, 440, 400); // x, y, width, height
		// Combined with the fixed bounds above, the dialog always opens at screen position (50,
		// 100) with a size of 440 by 400.
		setResizable(false);

		// This must run last, after every checkbox slot that will be used has been filled. Any
		// checkbox created after this call would be skipped and start unchecked.
		setUIfromSettings();
	}




	/**
	 * Copies each rule's on/off state from Settings into its checkbox, using the array index as
	 * the rule index. Null slots are skipped, so unused indices are never queried.
	 */
	private void setUIfromSettings() {
		for (int i = 0; i < checkbox.length; i++)
			if (checkbox[i] != null) {
				// For example, checkbox[16] takes theSettings.ruleInUse(16), which is the state of
				// the rule labelled (2).
				checkbox[i].setSelected(theSettings.ruleInUse(i));
			}
	}



	/**
	 * The reverse of setUIfromSettings, walking the same indices with the same null check. Only OK
	 * calls it, so Cancel and title-bar close leave every rule's usage unchanged.
	 */
	private void setSettingsFromUI() {
		for (int i = 0; i < checkbox.length; i++)
			if (checkbox[i] != null) {
				// Writes into the shared Settings object immediately. There is no separate apply
				// step.
				theSettings.setRuleUsage(i, checkbox[i].isSelected());
			}
	}



	/**
	 * Overrides dispose so the single-instance flag is released on every close path before the
	 * window is released. After this, a new SettingsDialog can be constructed.
	 */
	public void dispose() {
		// The flag is cleared before super.dispose, so it is already false by the time the window
		// is being torn down.
		alreadyOpen = false;
		super.dispose();
	}



	//////// ActionListener
	public void actionPerformed(ActionEvent ev) {
		// The command selects the branch. ok and cancel close the dialog; options_N opens a
		// SettingsNameDialog for one naming-convention set, where N is the array index; help_N
		// calls showHelp(N), where N is the label number. A command that matches no branch does
		// nothing.
		String command = ev.getActionCommand();

		// The branches are tested in order: ok, cancel, the eight options commands, then help_1 to
		// help_37. Each button sends exactly one command, so at most one branch runs.
		if (command.equals("ok")) {
			// The checkbox states are stored before the project is flagged and the dialog is
			// disposed, so the new values are already in Settings when the dialog closes.
			setSettingsFromUI();
			// The null check covers the three-argument constructor, which leaves no project to
			// mark.
			if (project != null) project.setModified(true);
			// Releases the window and, through the override, clears the single-instance flag.
			dispose();
		} else
			if (command.equals("cancel"))
				dispose();

			else
				if (command.equals("options_0"))
					new SettingsNameDialog(
							this,
							"Non-final Variables",
							theSettings.getVariableNameConventions()
					).setVisible(true);

				else
					if (command.equals("options_1"))
						new SettingsNameDialog(
								this,
								"Classes",
								theSettings.getClassNameConventions()
						).setVisible(true);

					else
						if (command.equals("options_2"))
							new SettingsNameDialog(
									this,
									"Methods",
									theSettings.getMethodNameConventions()
							).setVisible(true);

						else
							if (command.equals("options_3"))
								new SettingsNameDialog(
										this,
										"Interfaces",
										theSettings.getInterfaceNameConventions()
								).setVisible(true);

							else
								if (command.equals("options_4"))
									new SettingsNameDialog(
											this,
											"Labels",
											theSettings.getLabelNameConventions()
									).setVisible(true);

								else
									if (command.equals("options_14"))
										new SettingsNameDialog(
												this,
												"Non-final Attributes",
												theSettings.getFieldNameConventions()
										).setVisible(true);

									else
										if (command.equals("options_15"))
											new SettingsNameDialog(
													this,
													"Final Attributes",
													theSettings.getFinalFieldNameConventions()
											).setVisible(true);

										else
											if (command.equals("options_16"))
												new SettingsNameDialog(
														this,
														"Final Variables",
														theSettings.getFinalVariableNameConventions()
												).setVisible(true);

											else
												if (command.equals("help_1"))
													showHelp(1);
												else
													if (command.equals("help_2"))
														showHelp(2);
													else
														if (command.equals("help_3"))
															showHelp(3);
														else
															if (command.equals("help_4"))
																showHelp(4);
															else
																if (command.equals("help_5"))
																	showHelp(5);
																else
																	if (command.equals("help_6"))
																		showHelp(6);
																	else
																		if (command.equals("help_7"))
																			showHelp(7);
																		else
																			if (command.equals("help_8"))
																				showHelp(8);
																			else
																				if (command.equals("help_9"))
																					showHelp(9);
																				else
																					if (command.equals("help_10"))
																						showHelp(10);
																					else
																						if (command.equals("help_11"))
																							showHelp(11);
																						else
																							if (command.equals("help_12"))
																								showHelp(12);
																							else
																								if (command.equals("help_13"))
																									showHelp(13);
																								else
																									if (command.equals("help_14"))
																										showHelp(14);
																									else
																										if (command.equals("help_15"))
																											showHelp(15);
																										else
																											if (command.equals("help_16"))
																												showHelp(16);
																											else
																												if (command.equals("help_17"))
																													showHelp(17);
																												else
																													if (command.equals("help_18"))
																														showHelp(18);
																													else
																														if (command.equals("help_19"))
																															showHelp(19);
																														else
																															if (command.equals("help_20"))
																																showHelp(20);
																															else
																																if (command.equals("help_21"))
																																	showHelp(21);
																																else
																																	if (command.equals("help_22"))
																																		showHelp(22);
																																	else
																																		if (command.equals("help_23"))
																																			showHelp(23);
																																		else
																																			if (command.equals("help_24"))
																																				showHelp(24);
																																			else
																																				if (command.equals("help_25"))
																																					showHelp(25);
																																				else
																																					if (command.equals("help_26"))
																																						showHelp(26);
																																					else
																																						if (command.equals("help_27"))
																																							showHelp(27);
																																						else
																																							if (command.equals("help_28"))
																																								showHelp(28);
																																							else
																																								if (command.equals("help_29"))
																																									showHelp(29);
																																								else
																																									if (command.equals("help_30"))
																																										showHelp(30);
																																									else
																																										if (command.equals("help_31"))
																																											showHelp(31);
																																										else
																																											if (command.equals("help_32"))
																																												showHelp(32);
																																											else
																																												if (command.equals("help_33"))
																																													showHelp(33);
																																												else
																																													if (command.equals("help_34"))
																																														showHelp(34);
																																													else
																																														if (command.equals("help_35"))
																																															showHelp(35);
																																														else
																																															if (command.equals("help_36"))
																																																showHelp(36);
																																															else
																																																if (command.equals("help_37"))
																																																	showHelp(37);
	}



	/**
	 * Builds a page name from the rule label number, for example rule 12 gives "rule12.html". It
	 * passes the name to help on the parent window, which must be a MainFrame or the cast fails.
	 */
	private void showHelp(int rule) {
		((MainFrame) getParent()).help("rule" + rule + ".html");
	}

}
