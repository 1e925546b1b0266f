/*
 * Selects all the text in the focused text component when Ctrl+A is pressed. Label, icon path and
 * accelerator key pass through xorString once, when the class loads.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Selects everything in the target text component.
 */
public class SelectAllAction extends TextComponentAction {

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

	/**
	 * The icon is resolved relative to resourceClass, and the keystroke is stored under the key
	 * held in acceleratorKey.
	 */
	public SelectAllAction() throws ClassNotFoundException {
		super(label, new ImageIcon(resourceClass().getResource(iconPath)));
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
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
	 * The inherited isTextActive check guards the cast of focusedComponent to
	 * ValidatingTextComponent; otherwise nothing happens.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		if (isTextActive())
			((com.valsaren.components.text.ValidatingTextComponent) focusedComponent).selectAll();
	}

	/**
	 * XORs each character with a fixed constant, truncated to char.
	 */
	private static String xorString(String s) {
		int i = s.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++)
			ac[j] = (char) (s.charAt(j) ^ 0xfffedbad);

		return new String(ac);
	}
}
