/*
 * Any key pressed in the component it listens to selects the dialog's other radio button, even a
 * key that changes no text.
 */
package com.valsaren;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SecondaryPathKeyListener extends KeyAdapter {
	final DefaultsDialog owner;

	SecondaryPathKeyListener(DefaultsDialog owner) {
		super();
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		this.owner.secondaryOtherRadio.setSelected(true);
	}
}
