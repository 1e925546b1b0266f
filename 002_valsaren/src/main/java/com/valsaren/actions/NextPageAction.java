/*
 * Action bound to F1 with no modifiers that shows the help panel page matching the current main
 * tab and then switches to main tab 4. The label, the icon path and the accelerator key name go
 * through decode at class initialization. The icon is resolved relative to a Class looked up once
 * and cached in callerClass.
 */
package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class NextPageAction extends DefaultAction {
  public static final long VERSION = 1L;

  private static String name = "";
  private static String iconPath = "";
  private static String acceleratorKey = "";

  static {
    // decode resources
    name = decode(name);
    iconPath = decode(iconPath);
    acceleratorKey = decode(acceleratorKey);
  }

  static Class callerClass;

  public NextPageAction() throws ClassNotFoundException {
    super(name, new ImageIcon(loadCallerClass().getResource(iconPath)));
    // The keystroke is stored under the key name produced by decode, not under a literal constant.
    putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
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

  public void actionPerformed(ActionEvent ae) {
    MainFrame frame = (MainFrame) AppSettings.getMainFrame();

    // The page is computed from the tab before setCurrentMainTab changes it; example: current tab
    // 1 opens help page 4.
    frame.getHelpPanel().setPage(frame.getCurrentMainTab() + 3);
    frame.setCurrentMainTab(4);
  }

  //----------------------------------------------------------------------------------------------------------
  private static String decode(String s) {
    char [] decoded  = new char [s.length()];
    for (int i = 0; i < decoded.length; i++) {
      // The char cast keeps the low 16 bits, so the effective mask is 0xe6ae; decoding twice
      // returns the input.
      decoded[i] = (char) (s.charAt(i) ^ 0xffffe6ae);
    }

    return new String(decoded);
  }
}
