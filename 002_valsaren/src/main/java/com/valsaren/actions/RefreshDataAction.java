/*
 * Action bound to Alt+C that calls QueryExecutor.commit and then shows the message named by
 * messageKey. Any exception from either call is logged through AppSettings.logError. The
 * no-argument constructor loads its icon relative to a cached Class and sets the accelerator; the
 * Icon constructor takes a caller-supplied icon and sets no accelerator.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.QueryExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Action that commits the current query and shows a message
 */
public class RefreshDataAction extends DefaultAction {
  public static final long VERSION = 1L;

  private static String iconPath = "";
  private static String acceleratorKey = "";
  private static String name = "";
  private static String messageKey = "";

  static {
    // decode resources
    iconPath = decode(iconPath);
    acceleratorKey = decode(acceleratorKey);
    name = decode(name);
    messageKey = decode(messageKey);
  }

  static Class callerClass;

  public RefreshDataAction() throws ClassNotFoundException {
    this(new ImageIcon(loadCallerClass().getResource(iconPath)));
    // This runs only in the no-argument path, after this(...) has completed the superclass setup.
    putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
  }

  public RefreshDataAction(Icon icon) {
    super(name, icon);
  }

  private static  Class loadCallerClass() {
    Class clazz = callerClass;
    if (clazz == null) {
      try { clazz = Class.forName(""); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      callerClass = clazz;
    }

    return clazz;
  }

  public void actionPerformed(ActionEvent actionevent) {
    try {
      QueryExecutor.commit();
      // The message is shown only when commit returns normally; if commit throws, control jumps to
      // the log call.
      AppSettings.showMessage(messageKey);
    } catch (Exception exc) { AppSettings.logError(exc); }
  }

  //----------------------------------------------------------------------------------------------------------
  private static String decode(String s) {
    char [] decoded  = new char [s.length()];
    for (int i = 0; i < decoded.length; i++) {
      // The mask fits in 16 bits, so the char cast drops nothing and a second call restores the
      // input.
      decoded[i] = (char) (s.charAt(i) ^ 0xd2a5);
    }

    return new String(decoded);
  }
}
