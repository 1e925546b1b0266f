/*
 * Toggles auto-case on the current code editor and keeps the action's menu name in step with it:
 * the name offers disable while auto-case is on and enable while it is off. When a new component
 * is assigned, the editor's setting is reloaded, and the existing text is adjusted if the reload
 * changed the state.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class CodeEditorAutoCaseAction extends CodeEditorAction {

	public CodeEditorAutoCaseAction() {
		super(Messages.getString("CodeEditorAutoCaseAction.AutocaseEnable"),SwingUtils.getImage("enable_autocase.gif")); //$NON-NLS-1$
		setDetails();
	}

	public void newComponentAssigned() {
		if (isCodeEditor()) {
			super.newComponentAssigned();
			CodeEditorPane editor = ((CodeEditorPane)currentComponent);
			if (editor!=null && editor instanceof CodeEditorPane) {
				boolean autoCaseOn = editor.isAutoCaseOn();
				editor.reloadAutoCaseSetting();
				// Adjusts the text only when the reload moved auto-case from off to on; a change
				// from on to off leaves the text as it is.
				if (autoCaseOn != editor.isAutoCaseOn()) {
					if (!autoCaseOn) {
						editor.adjustAutoCase();
					}
				}
				setDetails();
			}
		}
	}

	public void setDetails() {
		if (isCodeEditor()) {
			if (((CodeEditorPane)currentComponent).isAutoCaseOn()) {
				putValue(Action.NAME,Messages.getString("CodeEditorAutoCaseAction.AutocaseDisable")); //$NON-NLS-1$
			} else {
				putValue(Action.NAME,Messages.getString("CodeEditorAutoCaseAction.AutocaseEnable")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent p_Event) {
		if (isCodeEditor()) {
			boolean autoCaseOn = ((CodeEditorPane)currentComponent).isAutoCaseOn();
			((CodeEditorPane)currentComponent).enableAutoCase(!autoCaseOn);
			// autoCaseOn holds the state before the toggle, so the text is adjusted only when
			// auto-case has just been switched on.
			if (!autoCaseOn) {
				((CodeEditorPane)currentComponent).adjustAutoCase();
			}
			// Refreshes the name after the toggle so that it offers the opposite of the new state.
			setDetails();
		}
	}

}
