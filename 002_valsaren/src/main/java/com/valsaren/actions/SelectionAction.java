package com.valsaren.actions;

import javax.swing.Icon;

/**
 * Parent class for actions that are only enabled while the focused text
 * component has a non empty selection.
 */
public abstract class SelectionAction extends TextComponentAction {

	protected static boolean selectionActive = false;

	public boolean isEnabled() {
		return isTextActive() ? selectionActive : false;
	}

	/** Subclasses needs to provide the label and icon to the super-ctor */
	public SelectionAction(String label,Icon icon) {
		super(label,icon);
	}

	/**
	 * Stores the selection status and, while a text component is focused,
	 * updates the enabled state of all selection dependent actions.
	 */
	public static void updateSelection(boolean selection) {
		selectionActive = selection;

		if (!isTextActive())
			return;

		for (int i = 0; i < instances.size(); i++) {
			FocusAwareAction comp = (FocusAwareAction) instances.elementAt(i);

			if (comp == null)
				continue;

			if (!(comp instanceof SelectionAction))
				continue;

			comp.setEnabled(selectionActive);
		}
	}

	/**
	 * Recomputes the selection status from the focused text component.
	 */
	public void updateState() {
		if (!isTextActive())
			return;

		com.valsaren.components.text.ValidatingTextComponent editor = (com.valsaren.components.text.ValidatingTextComponent) focusedComponent;
		selectionActive = editor.getSelectionEnd() > editor.getSelectionStart();

		setEnabled(editor == null ? false
				: editor instanceof com.valsaren.components.text.ValidatingTextComponent ? selectionActive
						: false);
	}

}
