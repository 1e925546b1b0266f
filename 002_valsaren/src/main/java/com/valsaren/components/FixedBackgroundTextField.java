package com.valsaren.components;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * A text field whose background changes only through setBackgroundColor. The ordinary
 * setBackground is ignored, including calls that Swing itself makes.
 */
public class FixedBackgroundTextField extends JTextField {
    final static long serialVersionUID = 1;

    // Ignores background changes; use setBackgroundColor instead.
    public void setBackground(Color c) {
    }

    public void setBackgroundColor(Color c) {
        super.setBackground(c);
    }
}
