/*
 * Change-case action that passes 2 to the ChangeCaseAction constructor and binds Ctrl+L under a
 * key name produced by its own XOR helper.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ShortcutAction extends ChangeCaseAction {
	public static final long serialVersionUID = 1L;
	
	private final static String acceleratorKey = xorString("");

	public ShortcutAction() throws ClassNotFoundException{
		super(2);
		putValue(acceleratorKey,KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
	}
	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			// The int key is narrowed to char, so only its low 16 bits take part.
			newMessage[i] = (char) (message.charAt(i) ^ 34635);
		}
		return new String(newMessage);
	}
}
