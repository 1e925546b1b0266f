/*
 * Forwards every action event it receives, unchanged, to the dialog's onBrowseClicked handler.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelay implements ActionListener {

	final DataExportDialog target;

	ActionRelay(DataExportDialog target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		target.onBrowseClicked(ae);
	}
	
}
