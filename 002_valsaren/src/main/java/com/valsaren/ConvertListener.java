/*
 * Hands each action event on to DefaultsDialog's convertFile, which does all the work.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConvertListener implements ActionListener {
	final DefaultsDialog owner;

	ConvertListener(DefaultsDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.convertFile(e);
	}
}
