package com.valsaren.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

final class SelectAllOnFocus3 extends FocusAdapter {

	final ConfigPanel component;

	SelectAllOnFocus3(ConfigPanel component) {
		this.component = component;
	}

	@Override
	public void focusGained(FocusEvent fe) {
		((JTextComponent) fe.getSource()).selectAll();
	}
	
}
