/*
 * Opens a find-and-replace dialog on the focused editor, bound to Ctrl+R. It acts only when the
 * inherited isEditorActive check passes, which is what makes the cast of focusedComponent to
 * UndoEditor valid. Label, icon path and accelerator key are run through xorString once, when the
 * class loads.
 */
package com.valsaren.actions;

import com.valsaren.actions.dialogs.UndoEditorFindReplaceDialog;
import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class FindReplaceAction extends FocusedEditorAction {

	public static final long serialVersionUID = 1L;
	static Class         resourceClass;
	private static String label          = "";
	private static String iconPath       = "";
	private static String acceleratorKey = "";

	static {
		label = xorString(label);
		iconPath = xorString(iconPath);
		acceleratorKey = xorString(acceleratorKey);
	}

	public FindReplaceAction() throws ClassNotFoundException {
		// The icon is resolved relative to the class returned by resourceClass, and the keystroke
		// is stored under the key held in acceleratorKey.
		super(label, new ImageIcon(resourceClass().getResource(iconPath)));
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
	}

	private static Class resourceClass() {
		Class class1 = resourceClass;
		if (class1 == null)
			try {
				resourceClass = class1 = Class.forName("");
			}
			catch (ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}
		return class1;
	}

	/**
	 * Each call builds a new dialog and moves focus to its find field.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		if (isEditorActive())
			new UndoEditorFindReplaceDialog((UndoEditor) focusedComponent, 2).focusFindField();
	}

	/**
	 * XORs each character with a fixed constant, truncated to char.
	 */
	private static String xorString(String s) {
		int i = s.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++)
			ac[j] = (char) (s.charAt(j) ^ 0x10bb8);

		return new String(ac);
	}

}
