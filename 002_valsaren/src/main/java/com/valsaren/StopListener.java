/*
 * Turns off the dialog's preview and disables its stop button, which stays disabled until other
 * code enables it again.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the preview that EnableCreateListener shows.
 */
final class StopListener implements ActionListener {
	final DefaultsDialog owner;

	StopListener(DefaultsDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.setPreviewVisible(false);
		this.owner.stopButton.setEnabled(false);
	}
}
