package com.valsaren.components.table;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * Text field whose background can only be changed through
 * setBypassedBackgroundColor.
 *
 */
public class ColorTableLabel extends JTextField {

/**
 * Ignored; use setBypassedBackgroundColor instead.
 * @param p_Color
 */
public void setBackground(Color p_Color) {
}

/**
 * The only way to change the real background. CellColor uses it, while ordinary setBackground
 * calls are ignored.
 */
public void setBypassedBackgroundColor(Color p_Color) {
		super.setBackground(p_Color);
  }
}
