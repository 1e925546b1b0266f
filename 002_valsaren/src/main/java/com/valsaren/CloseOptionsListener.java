/*
 * Handles an action for a PropertyFormDialog. It restores the saved AppSettings snapshot, switches
 * auto-save back on and hides the owning dialog.
 */
package com.valsaren;

import com.valsaren.components.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseOptionsListener implements ActionListener {
	final PropertyFormDialog owner;

	CloseOptionsListener(PropertyFormDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		AppSettings.restoreSnapshot();
		AppSettings.setAutoSave(true);
		this.owner.setVisible(false);
	}
}
