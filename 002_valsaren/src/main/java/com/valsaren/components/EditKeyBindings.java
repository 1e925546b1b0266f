/*
 * Wires clipboard keystrokes on a data grid to its copy and paste methods. The constructor
 * registers this listener for three keystrokes that are active while the grid has focus, each
 * tagged with a command string. actionPerformed matches the event's command against the same
 * strings to pick the grid method. The strings are decoded once in the static initializer, before
 * any binding is made.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class EditKeyBindings implements ActionListener {

	final DataGrid action;
	private static String copyRowsCommand = "";
	private static String copyCellCommand = "";
	private static String pasteCommand = "";

	static {
		copyRowsCommand = decodeString(copyRowsCommand);
		copyCellCommand = decodeString(copyCellCommand);
		pasteCommand = decodeString(pasteCommand);
	}


	public EditKeyBindings(DataGrid grid, DataGrid parentComponent) {
		// set up the actions   
		this.action = grid;
		// Ctrl+C copies whole rows and Ctrl+Shift+C copies one cell; false makes each stroke fire
		// on key press.
		grid.registerKeyboardAction(this, copyRowsCommand, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
		grid.registerKeyboardAction(this, copyCellCommand, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, false), JComponent.WHEN_FOCUSED);
		grid.registerKeyboardAction(this, pasteCommand, KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().compareTo(copyRowsCommand) == 0) {
			action.copySelectedRows();
		}
		if (e.getActionCommand().compareTo(copyCellCommand) == 0) {
			action.copySelectedCell();
		}
		if (e.getActionCommand().compareTo(pasteCommand) == 0) {
			action.pasteFromClipboard();
		}
	}

	/**
	 * XORs each char with the mask; the char cast keeps only the low 16 bits, so applying it twice
	 * gives back the input.
	 */
	private static String decodeString(String value) {
		int length = value.length();
		char[] chars = new char[length];

		for (int index = 0; index < length; index++) {
			chars[index] = (char) (value.charAt(index) ^ 0xFFFF0CE4);
		}
		return new String(chars);
	}
}
