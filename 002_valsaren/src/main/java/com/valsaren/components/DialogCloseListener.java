/*
 * On an action, saves the dialog's bounds under a command key, hides the dialog and marks it not
 * confirmed.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {

	final AutoCompleteDialog dialog;

	private static String command = "";

	static {
		// The key is built once, when the class loads, by XOR-ing each character of the stored
		// string with a fixed mask.
		command = decodeString(command);
	}

	DialogCloseListener(AutoCompleteDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.saveBounds(command);
		dialog.setVisible(false);
		dialog.confirmed = false;
	}

	private static String decodeString(String encodedString) {
		int len = encodedString.length();
		char[] chars = new char[len];
		for (int i = 0; i < len; i++)
			chars[i] = (char) (encodedString.charAt(i) ^ 0x14A4C);
		return new String(chars);
	}
}
