/*
 * Any key press this adapter receives selects primaryOtherRadio on the owning DefaultsDialog.
 */
package com.valsaren;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ShortcutKeyAdapter extends KeyAdapter {
	final DefaultsDialog owner;

	ShortcutKeyAdapter(DefaultsDialog owner) {
		super();
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		this.owner.primaryOtherRadio.setSelected(true);
	}
}
