/*
 * Cuts the selection of the focused ValidatingTextComponent to the clipboard, then refreshes the
 * paste action's state and gives focus back to that component. Enablement is inherited from
 * SelectionAction, so the action is enabled only while a text component has focus and a selection
 * exists. The constructor binds Ctrl+X and finds its icon through a class that is loaded once and
 * cached in a static field.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class CutAction extends SelectionAction {
	
	public static final long serialVersionUID = 1L;
	/**
	 * Cached result of loadResourceClass, which stays null until the first constructor call.
	 */
	static Class resourceClass;
	
	private final static String name = xorString("");
	private final static String iconPath = xorString("");
	private final static String acceleratorKey = xorString("");

	
	public CutAction() throws ClassNotFoundException{
		super(name,new ImageIcon(loadResourceClass().getResource(iconPath)));
	
		putValue(acceleratorKey,KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
	}
	
	public void actionPerformed(ActionEvent event) {
		if (isTextActive()) {
			// The cast holds because isTextActive has just checked that focusedComponent is a
			// ValidatingTextComponent.
			com.valsaren.components.text.ValidatingTextComponent textComponent = (com.valsaren.components.text.ValidatingTextComponent) focusedComponent;

			textComponent.cut();
			// Runs after the cut so that the paste action's state matches what the cut just did.
			PasteAction.updatePasteState();

			textComponent.requestDefaultFocus();
		}
	}
	
	/**
	 * Loads and caches the class whose getResource locates the icon. A ClassNotFoundException is
	 * rethrown as NoClassDefFoundError.
	 */
	private static Class loadResourceClass() {
		Class resourceClass = CutAction.resourceClass;
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			CutAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}

	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			// The int key is narrowed to char, so only its low 16 bits take part, and applying the
			// function twice returns the input.
			newMessage[i] = (char) (message.charAt(i) ^ 0x9243);
		}
		return new String(newMessage);
	}

}
