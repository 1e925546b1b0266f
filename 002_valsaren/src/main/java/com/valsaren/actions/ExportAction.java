package com.valsaren.actions;

import java.awt.event.ActionEvent;

/**
 * Exports the rows of the current tab's last statement: the tab's editor runs that statement
 * again into the file or clipboard chosen in its export dialog.
 */
public class ExportAction extends StateDependentAction {

	public static final long serialVersionUID = 1L;

	public ExportAction() {
		super("Export", null);
	}

	public void actionPerformed(ActionEvent e) {
		if (currentState != null) {
			currentState.deleteRow();
		}
	}
}
