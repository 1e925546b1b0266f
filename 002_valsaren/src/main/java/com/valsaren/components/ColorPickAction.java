/*
 * Opens a colour chooser preset to the dialog's second colour field background. When the user
 * picks a colour it becomes the field's new background; a cancel returns null and leaves the field
 * unchanged. The dialog title is decoded once at class load.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorPickAction implements ActionListener {
    final AccountEditDialog panel;

    private static String dialogTitle = "";
    static { decodeStrings(); }
    private static void decodeStrings() {
    	dialogTitle = decode(dialogTitle);
    }
    
    ColorPickAction(AccountEditDialog dialog) {
        panel = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        Color c = JColorChooser.showDialog(null, dialogTitle, panel.secondColorField.getBackground());
        if (c != null) {
            panel.secondColorField.setBackground(c);
        }
    }
    /**
     * XORs each char with a constant; the (char) cast keeps the low 16 bits of each result.
     */
    private static String decode(String st) {
		int len = st.length();
		char[] ch = new char[len];
		for (int i = 0; i < len; i++) {
			ch[i] = (char) (st.charAt(i) ^ 96545);
		}
		return new String(ch);
	}
}
