/*
 * Forwards every action event it receives, unchanged, to the main frame's preferences-menu
 * handler.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder
implements ActionListener {
	final MainFrame handler;

	ActionForwarder(MainFrame frame) {
		this.handler = frame;
	}

		public void actionPerformed(ActionEvent event) {
			handler.menuEditPref_actionPerformed(event);
		}
	}
