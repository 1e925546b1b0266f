/*
 * A JButton that carries a SettingCheckBox and an array of file filters, and on each click
 * triggers a FileChooserAction built around itself. Each constructor lets JButton set up its text,
 * icon or action first, then calls setup exactly once, so one such listener is registered per
 * button.
 */
package com.valsaren.components;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class DataButton extends JButton {

	/**
	 * Serializable id
	 */
	public static final long serialVersionUID = 1L;

	protected SettingCheckBox handler = null;
	protected ActionRadioButton renderer = null;
	protected ExtensionFileFilter[] buttons = null;

	public DataButton(SettingCheckBox handler, ExtensionFileFilter[] buttons) {
		super();
		setup(handler, buttons);
	}

	public DataButton(SettingCheckBox handler, ExtensionFileFilter[] buttons,
			Icon icon) {
		super(icon);
		setup(handler, buttons);
	}

	public DataButton(SettingCheckBox handler, ExtensionFileFilter[] buttons,
			String text) {
		super(text);
		setup(handler, buttons);
	}

	public DataButton(SettingCheckBox handler, ExtensionFileFilter[] buttons,
			Action action) {
		super(action);
		setup(handler, buttons);
	}

	public DataButton(SettingCheckBox handler, ExtensionFileFilter[] buttons,
			String text, Icon icon) {
		super(text, icon);
		setup(handler, buttons);
	}

	/**
	 * Stores both arguments before registering the listener, so they are already in place before
	 * any click can reach the FileChooserAction.
	 */
	protected void setup(SettingCheckBox handler, ExtensionFileFilter[] buttons) {
		this.handler = handler;
		this.buttons = buttons;

		addActionListener(new FileChooserAction(this));
	}

}
