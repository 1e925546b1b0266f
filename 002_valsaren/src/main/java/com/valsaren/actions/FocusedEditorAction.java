/*
 * Base for actions that need the focused editor. Both the enabled check and getEditor test the
 * inherited focusedComponent field, and isNormalMode asks the main frame for its current tab.
 */
package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import javax.swing.Icon;

/**
 * Enabled only while the active component is an editor
 */
abstract public class FocusedEditorAction extends TextComponentAction {

	public FocusedEditorAction(String name, Icon image) {
		super(name, image);
	}

	public boolean isEnabled() {
		return isEditorActive();
	}

	public static boolean isEditorActive() {		
		return (focusedComponent != null) && (focusedComponent instanceof UndoEditor);
	}
	
	public boolean isNormalMode() {
		// The cast assumes AppSettings.getMainFrame returns a MainFrame. Only tab index 0 counts
		// as normal mode.
		final int selindex = ((MainFrame) AppSettings.getMainFrame()).getCurrentMainTab();
		return selindex == 0;
	}
	
	public UndoEditor getEditor() {
		if (focusedComponent == null) {
			return null;
		} else {
			// Any focused component that is not an UndoEditor yields null, so callers must check
			// the result for null.
			if (focusedComponent instanceof UndoEditor) {
				return ((UndoEditor) focusedComponent);
			} else {
				return null;
			}
		}
	}
}
