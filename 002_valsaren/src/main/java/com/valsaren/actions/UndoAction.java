/*
 * Enabled while a ValidatingTextComponent has focus and that component reports canUndo. When
 * triggered, it passes the event to the component's handleFindAction. onEditorChanged recomputes
 * the enabled state, but only for the editor that currently has focus. The constructor binds
 * Ctrl+Shift+Z and loads the icon through a class that is resolved once and cached.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class UndoAction extends TextComponentAction {
	public static final long serialVersionUID = 1L;
	static Class resourceClass;
	
	private final static String name = xorString("");
	private final static String iconPath = xorString("");
	private final static String acceleratorKey = xorString("");

	public UndoAction() throws ClassNotFoundException{
		super(name,new ImageIcon(loadResourceClass().getResource(iconPath)));
		// Sets the initial enabled state from whichever component has focus at construction time.
		setEnabled(isEnabled());
		putValue(acceleratorKey,KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
	}

	public void actionPerformed(ActionEvent event) {
		if (isTextActive()) {
			com.valsaren.components.text.ValidatingTextComponent editor = (com.valsaren.components.text.ValidatingTextComponent) focusedComponent;
			editor.handleFindAction(event);
		}
	}

	public boolean isEnabled() {
		// The cast is guarded by isTextActive within the same expression.
		return isTextActive() ? ((com.valsaren.components.text.ValidatingTextComponent) focusedComponent)
				.canUndo()
				: false;
	}

	public void onEditorChanged(
			com.valsaren.components.text.ValidatingTextComponent editor) {
		// Compares references, so a change in an editor that does not have focus leaves the state
		// as it is.
		if (editor == focusedComponent)
			setEnabled(isEnabled());
	}
	private static Class loadResourceClass() {
		Class resourceClass = UndoAction.resourceClass;
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			UndoAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}

	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			// The int key is narrowed to char, so only its low 16 bits take part.
			newMessage[i] = (char) (message.charAt(i) ^ 0xffff6ced);
		}
		return new String(newMessage);
	}
}
