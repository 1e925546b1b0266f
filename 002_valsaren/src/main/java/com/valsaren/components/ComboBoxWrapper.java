/*
 * Combo box whose overridden JComboBox methods each just call the superclass version, so it
 * behaves like a plain JComboBox while giving subclasses named points to override.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;

/**
 * Combo box that overrides these JComboBox methods by delegating to the
 * superclass
 */
public class ComboBoxWrapper extends JComboBox {

	static final long SERIAL_VERSION=1;

	public void setSelectedItem(Object anObject) {
		 super.setSelectedItem( anObject);
	}
	public void contentsChanged(ListDataEvent e) {
		super.contentsChanged( e);
	}
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed( e);
	}
	public Object getItemAt(int index) {
		return super.getItemAt(index);
	}

	/**
	 * Returns the superclass result, which tells whether an item matching the key was selected.
	 */
	public boolean selectWithKeyChar(char keyChar) {
		return super.selectWithKeyChar(keyChar);
	}

}
