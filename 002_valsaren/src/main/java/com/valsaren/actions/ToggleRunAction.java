/*
 * Moves focus between script actions and the editor for the current state, bound to Ctrl+Q.
 * actionPerformed and updateState branch on the same component types: from a ScriptAction it
 * toggles focus, and from a DataGrid or UndoableTextArea it focuses the editor. updateState sets a
 * property to one of two decoded texts to match which move the next call will make.
 */
package com.valsaren.actions;

import com.valsaren.components.DataGrid;
import com.valsaren.components.ScriptAction;
import com.valsaren.components.UndoableTextArea;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ToggleRunAction extends StateDependentAction {
	
	public static final long serialVersionUID = 1L;

	private static String encodedLabel = "";
	private static String encodedIconPath = "";
	private static String encodedKeyName = "";
	
	private static String encodedStateKey = "";
	private static String encodedStateTextA = "";
	private static String encodedStateTextB = "";
	
	public ToggleRunAction() throws ClassNotFoundException {
		super(xorString(encodedLabel), new ImageIcon(loadClass(xorString("")).getResource(xorString(encodedIconPath))));
		// Event.CTRL_MASK makes the binding Ctrl+Q.
		putValue(xorString(encodedKeyName), KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// When disabled, the action does nothing, whatever component has focus.
		if (!isEnabled()) {
			return;
		}
		if (focusedComponent instanceof ScriptAction) {
			currentState.toggleFocus();
		}
		else if (focusedComponent instanceof DataGrid || focusedComponent instanceof UndoableTextArea) {
			currentState.focusEditor();
		}
	}
	
	/**
	 * The property is left unchanged while the action is disabled or when another kind of
	 * component has focus, so it keeps its last text.
	 */
	public void updateState() {
		if (isEnabled()) {
			if (focusedComponent instanceof ScriptAction) {
				// The same property key is used in both branches, so each update overwrites the
				// previous text.
				putValue(xorString(encodedStateKey), xorString(encodedStateTextA));
			}
			else if (focusedComponent instanceof DataGrid || focusedComponent instanceof UndoableTextArea) {
				putValue(xorString(encodedStateKey), xorString(encodedStateTextB));
			}
		}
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
		// Only the low 16 bits, 0x28E9, are used in the XOR.
		int keyValue = (char)0xFFFF28E9;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}

}
