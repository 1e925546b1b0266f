/*
 * Fixes ChangeCaseAction to upper-case mode and binds it to Ctrl+U. The keystroke is stored under
 * a key name that goes through this class's own xorString during class initialization, before the
 * constructor runs.
 */
package com.valsaren.actions;

import javax.swing.KeyStroke;

public class UpperCaseAction extends ChangeCaseAction {
  public static final long VERSION2 = 1L;

  private static String acceleratorKeyName = "";

  static {
    // decode resources
    acceleratorKeyName = xorString(acceleratorKeyName);
  }

  public UpperCaseAction() throws ClassNotFoundException {
    super(ChangeCaseAction.UPPER_CASE);
    // putValue runs after the superclass constructor has set the label and icon for UPPER_CASE.
    putValue(acceleratorKeyName, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U, java.awt.event.InputEvent.CTRL_MASK));
  }


  // --------------------------------------------------------------------------------------------------------
  private static String xorString(String s) {
    char [] encoded  = new char [s.length()];
    for (int i = 0; i < encoded.length; i++) {
      // The mask fits in 16 bits, so applying it twice restores the input string.
      encoded[i] = (char) (s.charAt(i) ^ 0x7a39);
    }

    return new String(encoded);
  }
}
