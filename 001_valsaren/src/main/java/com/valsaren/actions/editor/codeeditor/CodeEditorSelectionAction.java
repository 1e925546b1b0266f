/*
 * Base class for code-editor actions that depend on a text selection. setTextSelected stores one
 * static flag for all subclasses and, when a code editor is current, sets the enabled state of
 * every CodeEditorSelectionAction in the inherited actionList to match that flag.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.actions.ComponentAction;

import javax.swing.Icon;

public abstract class CodeEditorSelectionAction extends CodeEditorAction {

	protected static boolean selected = false;

	public CodeEditorSelectionAction(String p_Name, Icon p_Icon) {
		super(p_Name, p_Icon);
	}
	
	public static void setTextSelected(boolean p_Selected) {
		selected = p_Selected;
		if (isCodeEditor()) {
			for (int i=0;i<actionList.size();i++) {
				ComponentAction comp = (ComponentAction)actionList.elementAt(i);
				if (comp!=null && comp instanceof CodeEditorSelectionAction) {
					comp.setEnabled(selected);
				}
			}
		} else {
			return;
		}
	}

}
