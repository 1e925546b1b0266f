package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The check box beside the output size field enables that field and its label.
 */
final class PreviewToggleListener implements ActionListener {
	final DefaultsDialog owner;

	PreviewToggleListener(DefaultsDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.outputField.setEnabled(this.owner.toggleCheckBox.isSelected());
		this.owner.outputLabel.setEnabled(this.owner.toggleCheckBox.isSelected());
	}
}
