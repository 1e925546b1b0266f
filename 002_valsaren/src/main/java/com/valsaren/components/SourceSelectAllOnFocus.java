package com.valsaren.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Takes the field from the event, so one instance can serve several text fields; a source that is
 * not a JTextComponent makes the cast fail.
 */
final class SourceSelectAllOnFocus extends FocusAdapter {

	final ConfigPanel component;

	SourceSelectAllOnFocus(ConfigPanel component) {
		this.component = component;
	}

	@Override
	public void focusGained(FocusEvent fe) {
		((JTextComponent) fe.getSource()).selectAll();
	}
	
}
