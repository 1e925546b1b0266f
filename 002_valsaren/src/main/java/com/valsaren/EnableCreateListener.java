/*
 * Reacts to an action on a DefaultsDialog by showing its preview and enabling its stop button.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableCreateListener implements ActionListener {
	final DefaultsDialog owner;

	EnableCreateListener(DefaultsDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.setPreviewVisible(true);
		this.owner.stopButton.setEnabled(true);
	}
}
