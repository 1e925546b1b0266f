/*
 * Shows a message in a borderless window centered on screen and owned by a JFrame. showSplash
 * hides any window already showing, builds a new one on the calling thread, then starts a thread
 * whose run shows it again. hideSplash hides and disposes the window and its owning frame. The
 * current window sits in a static field that hideSplash and run read under the class lock.
 */
package com.valsaren.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Display a splash screen
 */

public class SplashScreen extends JFrame implements Runnable {

  public static final long serialVersionUID = 1L;
  protected FocuslessPanel contentPanel = new FocuslessPanel();
  protected JLabel messageLabel = new JLabel();
  protected static JWindow window = null;

  private static String layoutPosition = "";

  static {
    layoutPosition = xorString(layoutPosition);
  }
  /**
   * Constructor
   * @param message String
   */
  public SplashScreen(String message) {
    // The static window is replaced by one owned by this frame, which hideSplash later disposes
    // too.
    window = new JWindow(this);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    messageLabel.setBorder(BorderFactory.createEtchedBorder());
    contentPanel.setLayout(new BorderLayout());
    messageLabel.setText(message);
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setOpaque(false);

    contentPanel.add(messageLabel, layoutPosition);

    window.getContentPane().add(contentPanel, layoutPosition);

    // The window is the label's preferred size plus 50 pixels each way, centered: on a 1920x1080
    // screen a 200x20 label gives a 250x70 window at (835, 505).
    int messageWidth = messageLabel.getPreferredSize().width + 50;
    int messageHeight = messageLabel.getPreferredSize().height + 50;
    int placeWidth = ( (screenSize.width - messageWidth) / 2);
    int placeHeight = ( (screenSize.height - messageHeight) / 2);
    window.setBounds(placeWidth, placeHeight, messageWidth, messageHeight);
    window.setVisible(true);

    // paint message label immediately
    Dimension labelSize = messageLabel.getSize();
    // Paint the label now rather than waiting for a queued repaint.
    messageLabel.paintImmediately(0, 0, labelSize.width, labelSize.height);
  }

  /**
   * Show the splash screen with a different message
   * @param message String
   */
  public static void showSplash(String message) {
	  if(window != null)
		  hideSplash();
    Thread t = new Thread(new SplashScreen(message));
    t.start();
  }

  /**
   * Hide the splash
   */
  public static void hideSplash() {
    JWindow shown;
    // Take and clear the shared window under the lock, so a later run sees null and does not show
    // it again.
    synchronized (SplashScreen.class) {
      shown = window;
      window = null;
    }
    shown.setVisible(false);
    shown.dispose();
    shown.getOwner().dispose();
    AppSettings.resetCursorOnMainFrame();
  }

  /**
   * Show the window
   */
  public void run() {
    synchronized (SplashScreen.class) {
      if (window != null)
        window.setVisible(true);
    }
  }
  
  private static String xorString(final String input) {
	    final int MASK = 0xfffffa81;
	    int strLen = input.length();
	    char[] cs = new char[strLen];
	    for(int i=0; i<strLen; i++){
	      cs[i] = (char) (input.charAt(i) ^ MASK);
	    }
	    return new String(cs);
	  }
}
