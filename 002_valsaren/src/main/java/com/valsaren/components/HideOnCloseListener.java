package com.valsaren.components;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HideOnCloseListener extends WindowAdapter {
	final OptionsDialog window;

	HideOnCloseListener(OptionsDialog window) {
		this.window = window;
	}

	public void windowClosing(WindowEvent e) {
		window.setVisible(false);
	}
}
