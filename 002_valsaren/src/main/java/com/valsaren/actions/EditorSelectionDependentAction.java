/*
 * All instances share one static selectionActive flag; an instance counts as enabled only while
 * the focused component is an UndoEditor and that flag is set.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import javax.swing.Icon;

public abstract class EditorSelectionDependentAction extends FocusedEditorAction {

	protected static boolean selectionActive = false;

	static boolean isSelectionActive() {

		if (focusedComponent == null
				|| focusedComponent instanceof UndoEditor == false)
			return false;

		return selectionActive;

	}

	public EditorSelectionDependentAction(String label, Icon icon) {

		super(label, icon);

	}

	/**
	 * Stores the flag even when no editor is active, so that later checks see it; otherwise it
	 * enables or disables every instance of this type in the shared instances list.
	 */
	public static void updateSelection(boolean selection) {

		selectionActive = selection;

		if (isEditorActive() == false)
			return;

		for (int i = 0; i < instances.size(); i++) {

			FocusAwareAction comp = (FocusAwareAction) instances.elementAt(i);

			if (comp == null)
				continue;

			if (comp instanceof EditorSelectionDependentAction == false)
				continue;

			comp.setEnabled(selectionActive);

		}

	}

	public void updateState() {

		if (isEditorActive() == false)
			return;

		UndoEditor editor = (UndoEditor) focusedComponent;

		// A selection exists only when its end lies past its start; this also changes the flag for
		// every other instance.
		selectionActive = (editor.getSelectionEnd() > editor.getSelectionStart());
		setEnabled(isSelectionActive());

	}

	public boolean isEnabled() {

		return isSelectionActive();

	}

}
