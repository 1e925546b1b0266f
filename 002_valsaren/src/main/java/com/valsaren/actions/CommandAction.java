/*
 * Saves the focused editor's current selection when invoked, and does nothing when the inherited
 * isEnabled check fails.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class CommandAction extends SelectionAction {

	public static final long serialVersionUID = 1L;

	private static String encodedLabel = "";
	private static String encodedIconPath = "";
	
	public CommandAction() throws ClassNotFoundException {
		super(xorString(encodedLabel), new ImageIcon(loadClass(xorString("")).getResource(xorString(encodedIconPath))));
	}
	
	public void actionPerformed(ActionEvent ae) {
		// The guard runs before the cast, so focusedComponent is only treated as an UndoEditor
		// when the action reports itself enabled.
		if (!isEnabled()) {
			return;
		}
		UndoEditor editor = (UndoEditor)focusedComponent;
		editor.saveSelection();
	}

	// Resolves a class by name, failing like an unresolved class literal
	private static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static String xorString(String source) {
		// The char cast reduces the key to 0xA142 before the XOR.
		int keyValue = (char)0xFFFFA142;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}

}
