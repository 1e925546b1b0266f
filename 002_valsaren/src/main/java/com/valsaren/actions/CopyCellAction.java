/*
 * Builds a copy action whose name, icon path and accelerator key name pass through xorString, with
 * Ctrl+Shift+C as the keystroke. Running it copies the selected cell of the focused DataGrid, and
 * only while there is a selection.
 */
package com.valsaren.actions;

import com.valsaren.components.DataGrid;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Action for copying data to clipboard
 */
public class CopyCellAction extends CopyAction {
  public static final long VERSION = 1L;

  /**
   * Filled by the first loadCallerClass call and reused on later calls.
   */
  static Class callerClass;
  private static String name = "";
  private static String iconPath3 = "";
  private static String acceleratorKey = "";

  static {
    // decode resources
    name = xorString(name);
    iconPath3 = xorString(iconPath3);
    acceleratorKey = xorString(acceleratorKey);
  }

  public CopyCellAction() throws ClassNotFoundException {
    // The icon is looked up as a resource relative to the class that loadCallerClass returns.
    super(name, new ImageIcon(loadCallerClass().getResource(iconPath3)));

    putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
  }

  private static  Class loadCallerClass() {
    Class clazz = callerClass;
    if (clazz == null) {
      try { clazz = Class.forName(""); }
      catch (ClassNotFoundException cne) {
        // A missing class comes out as an error instead of the checked exception.
        throw new NoClassDefFoundError(cne.getMessage());
      }
      callerClass = clazz;
    }

    return clazz;
  }

  public void actionPerformed(ActionEvent e) {
    if (hasSelection()) {
      DataGrid desktop = (DataGrid) focusedComponent;
      // copy the selected cell
      desktop.copySelectedCell();
      // update the paste state and keep focus on the grid
      PasteAction.updatePasteState();
      desktop.requestFocus();
    }
  }

  /**
   * The enabled state is read from the selection each time it is asked for, not from a stored
   * flag.
   */
  public boolean isEnabled() { return hasSelection(); }

  // --------------------------------------------------------------------------------------------------------
  private static String xorString(String s) {
    char [] encoded  = new char [s.length()];
    for (int i = 0; i < encoded.length; i++) {
      // The char cast keeps only the low 16 bits of the XOR, so each output char is the input char
      // XORed with the low half of the constant; the length stays the same.
      encoded[i] = (char) (s.charAt(i) ^ 0xffffa7d8);
    }

    return new String(encoded);
  }
}
