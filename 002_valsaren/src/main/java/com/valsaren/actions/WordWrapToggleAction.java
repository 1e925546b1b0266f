/*
 * Toggles a mode flag on the focused UndoEditor and keeps the action's stored value in line with
 * that flag. actionPerformed flips the flag and, when it goes from off to on, reformats the editor
 * while keeping the caret. updateState also calls syncDocumentName, which can change the flag, and
 * runs the same reformat if the flag turns on there. refreshLabel stores name or alternateName
 * depending on the flag, and runs in the constructor and after both paths.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class WordWrapToggleAction extends FocusedEditorAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass;
	
	private final static String name = xorString("");
	private final static String iconPath = xorString("");
	private final static String acceleratorKey = xorString("");
	private final static String alternateName = xorString("");


	public WordWrapToggleAction() throws ClassNotFoundException{
		super(name,new ImageIcon(loadResourceClass().getResource(iconPath)));
		refreshLabel();
	}

	public void updateState() {
		if (isEditorActive() == false)
			return;
		
		// Runs the inherited update before the mode checks below.
		super.updateState();

		UndoEditor e = (UndoEditor) focusedComponent;
		if (e == null || e instanceof UndoEditor == false)
			return;


		// Read before syncDocumentName so that a change made by that call can be detected.
		boolean previouslyForced = e.isModeEnabled();
		e.syncDocumentName();

		if (previouslyForced != e.isModeEnabled()) {
			// Only an off-to-on change reformats, and an on-to-off change leaves the text
			// unchanged.
			if (!previouslyForced)
				e.reformatKeepingCaret();
		}

		refreshLabel();
	}

	public void refreshLabel() {
		if (isEditorActive() == false)
			return;

		// The value stored under acceleratorKey follows the current mode flag.
		if (((UndoEditor) focusedComponent).isModeEnabled()) {
			putValue(acceleratorKey, alternateName);
		} else {
			putValue(acceleratorKey, name);
		}
	}

	public void actionPerformed(ActionEvent event) {
		if (isEditorActive()) {
			boolean value = ((UndoEditor) focusedComponent).isModeEnabled();
			((UndoEditor) focusedComponent).setModeEnabled(!value);
			// value holds the old flag, so !value means the mode has just been turned on.
			if (!value)
				((UndoEditor) focusedComponent).reformatKeepingCaret();
			refreshLabel();
		}
	}
	private static Class loadResourceClass() {
		Class resourceClass = WordWrapToggleAction.resourceClass;
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			WordWrapToggleAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}

	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			// The int key is narrowed to char, so only its low 16 bits take part.
			newMessage[i] = (char) (message.charAt(i) ^ 0xfffe9bf3);
		}
		return new String(newMessage);
	}
}
