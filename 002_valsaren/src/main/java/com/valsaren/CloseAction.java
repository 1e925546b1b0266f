package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Esc closes the dialog as its window's close button does.
 */
final class CloseAction implements ActionListener {
	final TableEditorDialog owner;

	CloseAction(TableEditorDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.dispatchEvent(new WindowEvent(this.owner, WindowEvent.WINDOW_CLOSING));
	}
}
