/*
 * Base class for editor actions that only apply when the shared currentComponent inherited from
 * EditorAction is a CodeEditorPane. Subclasses check isCodeEditor, or call getEditor, before they
 * cast or use the editor.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.actions.EditorAction;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;

import javax.swing.Icon;

public abstract class CodeEditorAction extends EditorAction {

	public CodeEditorAction(String p_Name, Icon p_Icon) {
		super(p_Name, p_Icon);
	}

	public boolean isEnabled() {
		return isCodeEditor();
	}

	public static boolean isCodeEditor() {
		return (currentComponent!=null && currentComponent instanceof CodeEditorPane);
	}

	/**
	 * True only while the main frame's current main tab index is 0; subclasses combine this with
	 * isCodeEditor in their isEnabled.
	 */
	public boolean isInEditorTab() {
		if (ApplicationProperties.getMainFrame().getCurrentMainTab()==0) {
			return true;
		}
		return false;
	}

	public CodeEditorPane getEditor() {
		return (currentComponent==null?null:(currentComponent instanceof CodeEditorPane?((CodeEditorPane)currentComponent):null));
	}

}
