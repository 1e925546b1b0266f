package com.valsaren;

import com.valsaren.components.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the settings changed in the dialog: the counterpart of CloseOptionsListener.
 */
final class OkListener implements ActionListener {
	final PropertyFormDialog owner;

	OkListener(PropertyFormDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		AppSettings.setAutoSave(true);
		AppSettings.saveSettings();
		this.owner.setVisible(false);
	}
}
