/*
 * Passes every action event on to the panel's populateSelectedMenu; the event itself is not read.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectButtonListener implements ActionListener {
	final LookupFieldPanel panel;

	SelectButtonListener(LookupFieldPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		this.panel.populateSelectedMenu();
	}
}
