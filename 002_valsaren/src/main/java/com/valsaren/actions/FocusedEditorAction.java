package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import javax.swing.Icon;

/**
 * Enabled only while the active component is an editor
 */
abstract public class EditorAction extends TextComponentAction {

	public EditorAction(String name, Icon image) {
		super(name, image);
	}

	public boolean isEnabled() {
		return isEditorActive();
	}

	public static boolean isEditorActive() {		
		return (target != null) && (target instanceof UndoEditor);
	}
	
	public boolean isNormalMode() {
		final int selindex = ((MainFrame) AppSettings.getMainFrame()).getSelectedTab();
		return selindex == 0;
	}
	
	public UndoEditor getEditor() {
		if (target == null) {
			return null;
		} else {
			if (target instanceof UndoEditor) {
				return ((UndoEditor) target);
			} else {
				return null;
			}
		}
	}
}
