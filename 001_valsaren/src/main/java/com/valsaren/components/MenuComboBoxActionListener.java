package com.valsaren.components;

/**
 * A listener for select events on MenuCombo components and subclasses
 */
public interface MenuComboBoxActionListener {
	/**
	 * An item has been selected in a menuComboBox object
	 * @param menuComboBox	The menuComboBox
	 * @param menuItem	One of the menuComboItem objects selected
	 */
	public void itemSelected (MenuComboBox menuComboBox, Object menuItem);
}
