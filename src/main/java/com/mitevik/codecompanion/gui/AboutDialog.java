/*
 * Builds a modal dialog with a bold heading, a three-line description, three centered credit rows
 * and a logo, all framed above a single OK button. The heading text depends on
 * LicenseManager.isLicensed(). The constructor only builds and places the dialog and does not show
 * it. The OK button and the window close both dispose it.
 */
package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class AboutDialog extends JDialog implements ActionListener {

    public AboutDialog(JFrame parent) {

        // The third argument makes the dialog modal, so while it is visible it blocks input to the
        // parent frame.
        super(parent, "About CodeCompanion", true);
        getContentPane().setLayout(new BorderLayout());

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        JButton okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);

        JPanel boxPanel = new JPanel();
        boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
        JLabel aLabel;
        // The license check runs once, at construction, so a dialog that is already built keeps
        // its heading even if the license state changes later.
        if (LicenseManager.isLicensed()) {
            aLabel = new JLabel("CodeCompanion Version 1.2");
        } else {
            aLabel = new JLabel("CodeCompanion Version 1.2 Demo");
        }

        Font textFont = aLabel.getFont();
        // The heading uses the label's default font family, bold and 5 points larger. The
        // description lines below keep the default size and are only made bold.
        aLabel.setFont(new Font(textFont.getName(), Font.BOLD, textFont.getSize() + 5));
        aLabel.setForeground(Color.black);
        boxPanel.add(aLabel);

        aLabel = new JLabel("CodeCompanion is a software analysis tool that");
        textFont = aLabel.getFont();
        aLabel.setFont(new Font(textFont.getName(), Font.BOLD, textFont.getSize()));
        aLabel.setForeground(Color.black);
        boxPanel.add(aLabel);

        aLabel = new JLabel("checks that Java source code conforms to a set");
        textFont = aLabel.getFont();
        aLabel.setFont(new Font(textFont.getName(), Font.BOLD, textFont.getSize()));
        aLabel.setForeground(Color.black);
        boxPanel.add(aLabel);

        aLabel = new JLabel("of coding convention rules.");
        textFont = aLabel.getFont();
        aLabel.setFont(new Font(textFont.getName(), Font.BOLD, textFont.getSize()));
        aLabel.setForeground(Color.black);
        boxPanel.add(aLabel);
        // A 10-pixel left inset keeps the description text off the logo, which sits to its west.
        boxPanel.setBorder(new EmptyBorder(0, 10, 0, 0));

        JPanel footerPanel = new JPanel();
        JPanel rowPanel = new JPanel();
        // Each credit line gets its own FlowLayout row with zero gaps. The vertical BoxLayout
        // stacks the rows, and the FlowLayout centers each line horizontally inside its row.
        rowPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.Y_AXIS));
        aLabel = new JLabel("More info: www.vendor.example   E-mail: info@vendor.example");
        aLabel.setForeground(Color.black);
        textFont = aLabel.getFont();
        aLabel.setFont(new Font(textFont.getName(), Font.PLAIN, textFont.getSize()));
        rowPanel.add(aLabel);
        footerPanel.add(rowPanel);

        rowPanel = new JPanel();
        rowPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.Y_AXIS));
        aLabel = new JLabel("Copyright " + (char) 169 + " 2002, Example Vendor");
        aLabel.setForeground(Color.black);
        textFont = aLabel.getFont();
        aLabel.setFont(new Font(textFont.getName(), Font.PLAIN, textFont.getSize()));
        rowPanel.add(aLabel);
        footerPanel.add(rowPanel);

        rowPanel = new JPanel();
        rowPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.Y_AXIS));
        aLabel = new JLabel("Icons Copyright " + (char) 169 + " 1998, Example Artist");
        aLabel.setForeground(Color.black);
        textFont = aLabel.getFont();
        aLabel.setFont(new Font(textFont.getName(), Font.PLAIN, textFont.getSize()));
        rowPanel.add(aLabel);
        footerPanel.add(rowPanel);



        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
        // The logo is loaded through the system class loader, so the image must be on the
        // classpath at that resource path.
        JLabel logoLabel = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/cc_logo_small.gif")));
        iconPanel.add(logoLabel);

        JPanel spacerPanel = new JPanel();
        // The 5-pixel horizontal gap separates the West logo from the Center text.
        spacerPanel.setLayout(new BorderLayout(5, 0));

        EtchedBorder etchedBorder = new EtchedBorder();
        EmptyBorder emptyBorder = new EmptyBorder(10, 10, 10, 10);
        // The frame is an etched outline with 10 pixels of empty padding on every side inside it.
        CompoundBorder compoundBorder = new CompoundBorder(etchedBorder, emptyBorder);
        spacerPanel.setBorder(compoundBorder);
        // The add(String, Component) form passes the BorderLayout region names as constraints.
        spacerPanel.add("Center", boxPanel);
        spacerPanel.add("West", iconPanel);
        spacerPanel.add("South", footerPanel);

        getContentPane().add("Center", spacerPanel);
        getContentPane().add("South", buttonPanel);

        // Place the dialog in the middle of an area the size of the parent frame
        int dialogWidth = 415, dialogHeight = 230;
        int frameWidth = parent.getSize().width, frameHeight = parent.getSize().height;
        // For example, a parent frame of 800 x 600 gives x = 400 - 207 = 193 and y = 300 - 115 =
        // 185. setLocation takes screen coordinates, so the frame's own position on screen is not
        // added.
        int xDialog = (frameWidth / 2) - (dialogWidth / 2), yDialog = (frameHeight / 2) - (dialogHeight / 2);

        // A frame narrower than the dialog gives a negative offset. For example, a width of 300
        // gives 150 - 207 = -57, which is clamped to 0 so the dialog stays on screen.
        if (xDialog < 0) {
            xDialog = 0;
        }

        if (yDialog < 0) {
            yDialog = 0;
        }

        setLocation(xDialog, yDialog);
        setSize(dialogWidth, dialogHeight);
        setResizable(false);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * The OK button is the only component that registers this listener, so any action event closes
     * the dialog.
     */
    public void actionPerformed(ActionEvent event) {
        dispose();
    }
}
