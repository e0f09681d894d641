package com.mitevik.codecompanion.gui;

import com.mitevik.codecompanion.model.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class SplashScreen extends JWindow {

public SplashScreen(Frame parent) {
  super(parent);

  addMouseListener(new MouseAdapter() {
    public void mousePressed(MouseEvent e) {
      setVisible(false);
      dispose();
    }
  });

  JPanel middlePanel = new JPanel();
  middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.Y_AXIS));

  JLabel title;
  // The title is chosen once, from LicenseManager's answer at construction time.
  if (LicenseManager.isLicensed())
    title = new JLabel("CodeCompanion Version 1.2");
  else
    title = new JLabel("CodeCompanion Version 1.2 Demo");
  Font font=title.getFont();
  title.setFont(new Font(font.getName(),Font.BOLD,font.getSize()+5));
  title.setForeground(Color.black);
  middlePanel.add(title);

  // These three labels start empty and only add rows to the vertical box.
  JLabel title2 = new JLabel("");
  Font font2 = title2.getFont();
  title2.setFont(new Font(font2.getName(),Font.BOLD, font2.getSize()));
  title2.setForeground(Color.black);
  middlePanel.add(title2);

  JLabel title3 = new JLabel("");
  Font font3 = title3.getFont();
  title3.setFont(new Font(font3.getName(),Font.BOLD, font3.getSize()));
  title3.setForeground(Color.black);
  middlePanel.add(title3);

  JLabel title4 = new JLabel("");
  Font font4 = title4.getFont();
  title4.setFont(new Font(font4.getName(),Font.BOLD, font4.getSize()));
  title4.setForeground(Color.black);
  middlePanel.add(title4);

  // The 10-pixel left padding separates the text from the logo.
  middlePanel.setBorder(new EmptyBorder(0, 10, 0, 0));

  // Each footer line sits in its own centered FlowLayout panel with zero gaps, so the lines stack
  // tightly in the vertical box.
  JPanel footerPanel = new JPanel();
  JPanel webPanel = new JPanel();
  webPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
  footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.Y_AXIS));
  JLabel webLabel = new JLabel("www.sample-vendor.example   E-mail: info@sample-vendor.example");
  webLabel.setForeground(Color.black);
  Font webFont=webLabel.getFont();
  webLabel.setFont(new Font(webFont.getName(),Font.PLAIN,webFont.getSize()));
  webPanel.add(webLabel);
  footerPanel.add(webPanel);


  JPanel copyrightPanel = new JPanel();
  copyrightPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
  footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.Y_AXIS));
  JLabel copyrightLabel = new JLabel("Copyright \u00A9 2002, Sample Vendor");
  copyrightLabel.setForeground(Color.black);
  Font copyrightFont=copyrightLabel.getFont();
  copyrightLabel.setFont(new Font(copyrightFont.getName(),Font.PLAIN,copyrightFont.getSize()));
  copyrightPanel.add(copyrightLabel);
  footerPanel.add(copyrightPanel);

  JPanel iconsCopyrightPanel = new JPanel();
  iconsCopyrightPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
  footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.Y_AXIS));
  JLabel iconsCopyrightLabel = new JLabel("Icons Copyright \u00A9 1998, Alex Sample");
  iconsCopyrightLabel.setForeground(Color.black);
  Font iconsCopyrightFont=iconsCopyrightLabel.getFont();
  iconsCopyrightLabel.setFont(new Font(iconsCopyrightFont.getName(),Font.PLAIN,iconsCopyrightFont.getSize()));
  iconsCopyrightPanel.add(iconsCopyrightLabel);
  footerPanel.add(iconsCopyrightPanel);

  JPanel iconPanel = new JPanel();
  iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
  // The logo is loaded from the classpath through the system class loader.
  JLabel logoLabel = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/cc_logo_small.gif")));
  iconPanel.add(logoLabel);

  JPanel contentPanel = new JPanel();
  contentPanel.setLayout(new BorderLayout(5, 0));
  EtchedBorder etchedBorder = new EtchedBorder();
  EmptyBorder emptyBorder = new EmptyBorder(10, 10, 10, 10);
  contentPanel.setBorder(new CompoundBorder(etchedBorder, emptyBorder));
  contentPanel.add("Center", middlePanel);
  contentPanel.add("West", iconPanel);
  contentPanel.add("South", footerPanel);

  // Centering uses these fixed dimensions, not the size pack computes.
  int width=415, height=230;

  // Build UI
  getContentPane().add(contentPanel, "Center");
  pack();
  Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
  setLocation(screenSize.width/2 - (width/2), screenSize.height/2 - (height/2));
  // Declared final so the anonymous waitRunner can refer to it.
  final Runnable closerRunner = new Runnable() {
    public void run() {
      setVisible(false);
      dispose();
    }
  };
  Runnable waitRunner = new Runnable() {
    public void run() {
      try {
        Thread.sleep(3500); // 3.5 second duration
        // invokeAndWait runs the closing on the event dispatch thread, where Swing components are
        // meant to be changed, and blocks this thread until it is done.
        SwingUtilities.invokeAndWait(closerRunner);
      }
      catch(Exception e) {
        // can catch InvocationTargetException
        // can catch InterruptedException
      }
    }
  };
  // The window is shown before the thread starts, so the 3.5 seconds count from display.
  setVisible(true);
  Thread splashThread=new Thread(waitRunner, "SplashThread");
  splashThread.start();
}
}
