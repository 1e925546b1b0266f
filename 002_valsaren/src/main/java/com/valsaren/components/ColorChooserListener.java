/*
 * Opens a modal color chooser that starts from the owner's first color field background and,
 * unless the user cancels, applies the chosen color to that field.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorChooserListener implements ActionListener {
    final AccountEditDialog owner;

    ColorChooserListener(AccountEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        Color newColor = JColorChooser.showDialog(null, title, owner.firstColorField
                .getBackground());
        // showDialog returns null when the chooser is cancelled, so the field keeps its old color.
        if (newColor != null) {
            owner.firstColorField.setBackground(newColor);
        }
    }

    private static String title = "";
    static {
    	// The title is XOR-decoded once at class load, before any action can use it.
    	title = xorString( title);
    }
	private static String xorString( String value) {
		int len = value.length();
		char[] dst = new char[len];
		for (int i = 0; i < len; i++) {
			dst[i] = (char)(value.charAt( i) ^ 60063);
		}			
		return new String( dst);
	}

}
