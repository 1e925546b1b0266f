/*
 * Asks the focused UndoEditor to insert a file. The action is enabled only when an editor is
 * active and isNormalMode reports true. Its icon is located through a class that is resolved once
 * and cached in a static field.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class FormatAction extends FocusedEditorAction {
	public static final long serialVersionUID = 1L;
	static Class resourceClass;
	
	private final static String name = xorString("");
	private final static String iconPath = xorString("");

	public FormatAction() throws ClassNotFoundException{
		super(name, new ImageIcon(loadResourceClass().getResource(iconPath)));
	}

	public void actionPerformed(ActionEvent e) {
		// isEditorActive guards the cast to UndoEditor on the next line.
		if (isEditorActive()) {
			((UndoEditor) focusedComponent).insertFile();
		}
	}

	public boolean isEnabled() {

		// Both conditions must hold, and either one being false disables the action.
		if (isEditorActive() == false || isNormalMode() == false)
			return false;
		return true;
	}

	private static Class loadResourceClass() {
		Class resourceClass = FormatAction.resourceClass;
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			FormatAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}
	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			// The int key is narrowed to char, so only its low 16 bits affect each character.
			newMessage[i] = (char) (message.charAt(i) ^ 72326);
		}
		return new String(newMessage);
	}
}
