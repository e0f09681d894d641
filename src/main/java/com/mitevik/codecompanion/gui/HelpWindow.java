package com.mitevik.codecompanion.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * HelpWindow consists of a text-area and a toolbar. The text supports limited
 * HTML and is used to display the help-files embedded with CodeCompanion.
 * <P>
 * It's like any other JInternalFrame.
 * 
 */
public class HelpWindow extends JInternalFrame implements HyperlinkListener, ActionListener {

  /**
   * Navigation state lives in documentStack. The back and forward controls exist both as toolbar
   * buttons and menu items, and updateNavigateButtons keeps the two in step.
   */
  private JEditorPane editorPane;
  
  private JButton backButton;
  private JButton forwardButton;
  private JMenuItem backMenuItem;
  private JMenuItem forwardMenuItem;
  
  private DocumentStack documentStack;
  
  /**
   * Help pages are resolved from the working directory at launch, not the class path. For example,
   * user.dir "/opt/cc" on a system using "/" gives "file:/opt/cc/help/". The trailing separator
   * lets a bare page name be appended directly.
   */
  private final String helpPath = "file:" + System.getProperty("user.dir") + System.getProperty("file.separator") + 
                                            "help" + System.getProperty("file.separator");
  private final String contents = helpPath + "contents.html";
  private final String index = helpPath + "index.html";
  
  /**
   * Creates a HelpWindow.
   * 
   * @param page Which page to initially show, e.g. "example1.html"
   */
  public HelpWindow(final String page) {

    // The flags make the frame resizable, closable, maximizable and iconifiable.
    super("Help", true, true, true, true);
	 
    // Set up our editor pane to display the html's
    documentStack = new DocumentStack();
    editorPane = new JEditorPane();
    // JEditorPane fires hyperlink events only when it is not editable, so hyperlinkUpdate depends
    // on this.
    editorPane.setEditable(false);
    editorPane.addHyperlinkListener(this);
    JScrollPane editorScrollPane = new JScrollPane(editorPane);

    // Set up menus
    JMenuBar menuBar = new JMenuBar();
    JMenu menu = new JMenu("Help");
    menu.setMnemonic('H');
    backMenuItem = new JMenuItem("Back");
    backMenuItem.setMnemonic('B');
    backMenuItem.setActionCommand("back");
    backMenuItem.addActionListener(this);
    menu.add(backMenuItem);
    forwardMenuItem = new JMenuItem("Forward");
    forwardMenuItem.setMnemonic('F');
    forwardMenuItem.setActionCommand("forward");
    forwardMenuItem.addActionListener(this);
    menu.add(forwardMenuItem);
    menu.addSeparator();
    JMenuItem contentsMenuItem = new JMenuItem("Contents");
    contentsMenuItem.setMnemonic('O');
    contentsMenuItem.setActionCommand("contents");
    contentsMenuItem.addActionListener(this);
    menu.add(contentsMenuItem);
    JMenuItem indexMenuItem = new JMenuItem("Index");
    indexMenuItem.setMnemonic('I');
    indexMenuItem.setActionCommand("index");
    indexMenuItem.addActionListener(this);
    menu.add(indexMenuItem);
    menu.addSeparator();
    JMenuItem closeMenuItem = new JMenuItem("Close");
    closeMenuItem.setMnemonic('C');
    closeMenuItem.setActionCommand("close");
    closeMenuItem.addActionListener(this);
    menu.add(closeMenuItem);
    menuBar.add(menu);
    setJMenuBar(menuBar);
    
    // Set up toolbar with buttons
    Dimension maximumButtonSize = new Dimension(31,31);
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.addSeparator();
    toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
    backButton = new JButton();
    backButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/VCRBack.gif")));
    backButton.setActionCommand("back");
    backButton.addActionListener(this);
    // BoxLayout stretches components up to their maximum size, so this cap keeps the icon-only
    // buttons at 31x31.
    backButton.setMaximumSize(maximumButtonSize);
    toolBar.add(backButton);
    forwardButton = new JButton();
    forwardButton.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/VCRForward.gif")));
    forwardButton.setActionCommand("forward");
    forwardButton.addActionListener(this);
    forwardButton.setMaximumSize(maximumButtonSize);
    toolBar.add(forwardButton);
    toolBar.addSeparator();
    // Inside the constructor this local button hides the contents field. actionPerformed still
    // sees the field holding the page URL.
    JButton contents = new JButton("Contents");
    contents.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Home.gif")));
    contents.setActionCommand("contents");
    contents.addActionListener(this);
    toolBar.add(contents);
    toolBar.addSeparator();
    JButton index = new JButton("Index");
    index.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Document.gif")));
    index.setActionCommand("index");
    index.addActionListener(this);
    toolBar.add(index);

    // Assemble window
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center", editorScrollPane);
    getContentPane().add("North", toolBar);
    
    // Load the initial file
    followLinkTo(helpPath + page);
    
    // Window stuff - set size, title, icon, and window operations
    setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    setTitle("Help");
    setBounds(10, 10, 700, 540);
    setFrameIcon(new ImageIcon(ClassLoader.getSystemResource("images/CC_transparent.gif")));
    addInternalFrameListener(MainFrame.getTheMainFrame());
  }

  /**
   * Loads and displays a page in this HelpWindow.
   *
   * @param page Which page to show, e.g. "example1.html"
   */
  void goTo(String page) {

    followLinkTo(helpPath + page);
  }
  
  /**
   * Loads and displays the given page in this HelpWindow.
   * 
   * @param location The file name to be loaded, e.g. "file:/home/user/example1.html"
   */
  private void followLinkTo(String location) {
  
    // The location is recorded in the history even when loading fails, because navigateTo only
    // shows a dialog and does not report failure.
    navigateTo(location);
    documentStack.browsingTo(location);
    updateNavigateButtons();
  }
  
  /**
   * Loads and displays the page referred to by the given URL.
   *
   * @param url The URL of the page to be displayed.
   */
  private void navigateTo(URL url) {

		try {
		  editorPane.setPage(url);
    }
    catch (IOException e) {
    	JOptionPane.showMessageDialog(this, "Unable to find help file: " + url);
    }
  }

  /**
   * Same as navigateTo(URL) but with a String. This is where the URL creation is done.
   *
   * @param location
   */
  private void navigateTo(String location) {
				
    try {
      navigateTo(new URL(location));
    }
    catch (MalformedURLException e) {
    	// This is reached when location has no usable protocol. Locations built from helpPath
    	// always start with "file:".
    	JOptionPane.showMessageDialog(this, "Internal error 4 in CodeCompanion");
    }
  }

  /**
   * Implements the HyperlinkListener interface
   *
   * @param event
   */
  public void hyperlinkUpdate(HyperlinkEvent event) {

		// Only clicks are followed. ENTERED and EXITED events, such as mouse hover, are ignored.
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
  	  followLinkTo(event.getURL().toString());
		}
  }
 
  /**
   * Disables or enables the navigation buttons and menu items as appropriate. Called
   * whenever the position in documentStack changes.
   *
   */
  private void updateNavigateButtons() {
    backButton.setEnabled(documentStack.isBackAvailable());
    forwardButton.setEnabled(documentStack.isForwardAvailable());
    backMenuItem.setEnabled(documentStack.isBackAvailable());
    forwardMenuItem.setEnabled(documentStack.isForwardAvailable());
  }

  /**
   * Implements the ActionListener interface
   *
   * @param event
   */
  public void actionPerformed(ActionEvent event) {

    String command = event.getActionCommand();
    if (command.equals("back")) {
      // Back and forward call navigateTo rather than followLinkTo, so browsingTo is not called.
      // The move only shifts the position inside documentStack, and the controls are then
      // refreshed.
      navigateTo(documentStack.browseBack());
      updateNavigateButtons();
    }
    else if (command.equals("forward")) {
      navigateTo(documentStack.browseForward());
      updateNavigateButtons();
    }
    else if (command.equals("contents")) {
      followLinkTo(contents);
    }
    else if (command.equals("index")) {
      followLinkTo(index);
    }
    else if (command.equals("close")) {
      // This matches DISPOSE_ON_CLOSE, so the menu item and the frame's close box end the same
      // way.
      dispose();
    }
  }

}
