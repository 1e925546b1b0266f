/*
 * Lets the user pick a background colour for the owner panel's colour field. The field's current
 * background seeds a colour chooser, and only a confirmed choice replaces it, because cancelling
 * returns null.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class BackgroundColorAction implements ActionListener {

  final ConfigPanel owner;

  private static String colorChooserTitle = "";

  BackgroundColorAction(ConfigPanel panel) {
    owner = panel;
  }

  public void actionPerformed(ActionEvent e) {
    Color c = JColorChooser.showDialog(null, colorChooserTitle, owner.bgColorField.getBackground());
    if (c != null)
      owner.bgColorField.setBackground(c);
  }

  static {
    colorChooserTitle = decrypt(colorChooserTitle);
  }

  /**
   * Maps each character through XOR with a fixed key, and the char cast keeps the low 16 bits.
   */
  private static String decrypt(String s) {
    int l = s.length();
    char[] m = new char[l];
    for (int i = 0; i < l; i++)
      m[i] = (char)(s.charAt(i) ^ 0x12412);
    return new String(m);
  }

}
