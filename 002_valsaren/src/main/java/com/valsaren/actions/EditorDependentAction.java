/*
 * Base for actions that are enabled only while the focused component is a DataGrid. isEnabled
 * computes this on each call, and updateState stores the same value through setEnabled.
 */
package com.valsaren.actions;

import com.valsaren.components.DataGrid;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public abstract class EditorDependentAction extends FocusAwareAction {

	public EditorDependentAction(String label, Icon icon) {

		super(label, icon);

	}

	public abstract void actionPerformed(ActionEvent e);

	public boolean isEnabled() {

		return isEditorActive();

	}

	public void updateState() {

		setEnabled(isEditorActive());

	}

	public static boolean isEditorActive() {

		return (focusedComponent != null && focusedComponent instanceof DataGrid);

	}

}
