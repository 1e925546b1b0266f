/*
 * Base for actions that are enabled only while a ValidatingTextComponent has focus. updateState
 * stores isEnabled through setEnabled, so a subclass that overrides isEnabled changes both.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public abstract class TextComponentAction extends FocusAwareAction {
	public TextComponentAction(String label, Icon icon) {
		super(label, icon);
	}

	public abstract void actionPerformed(ActionEvent e);

	public boolean isEnabled() {
		return isTextActive();
	}

	public void updateState() {
		setEnabled(isEnabled());
	}

	public static boolean isTextActive() {
		return focusedComponent != null
				&& (focusedComponent instanceof com.valsaren.components.text.ValidatingTextComponent);
	}

}
