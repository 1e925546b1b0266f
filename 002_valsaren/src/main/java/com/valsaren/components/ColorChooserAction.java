/*
 * Lets the user pick a color in a modal chooser seeded with the owning panel's fgColorField
 * background, then writes the choice back to that background.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/** Adapter to handle color chooser actions */

final class ColorChooserAction implements ActionListener {
  final ConfigPanel owner;
  private static String dialogTitle = "";
  static{
    dialogTitle = xorString(dialogTitle);
  }

  ColorChooserAction(ConfigPanel owner) {
    this.owner=owner;
    
  }
  
  public void actionPerformed(ActionEvent event) {
    Color background=JColorChooser.showDialog(null, dialogTitle,
                                              owner.fgColorField.getBackground());
    // showDialog returns null when the dialog is cancelled, so the field keeps its old color.
    if(background != null)
      owner.fgColorField.setBackground(background);
  }
  
  /**
   * Each char is XORed with the mask and cast back to char, so only the mask's low 16 bits matter
   * and the length is kept.
   */
  private static String xorString(final String input) {
	    final int MASK = 0xfffe7da2;
	    int strLen = input.length();
	    char[] cs = new char[strLen];
	    for(int i=0; i<strLen; i++){
	      cs[i] = (char) (input.charAt(i) ^ MASK);
	    }
	    return new String(cs);
	  }
}
