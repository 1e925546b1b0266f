/*
 * Action listener that, whenever fired, asks its help panel to show page 8.
 */
package com.valsaren.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowPage8Listener implements ActionListener {
	final HelpPanel panel;
	
	ShowPage8Listener(HelpPanel panel) { this.panel = panel; }
	public void actionPerformed(ActionEvent e) {
		panel.setPage(8);
	}
}
