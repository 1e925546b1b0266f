package com.valsaren.components;

import com.valsaren.utils.Array;

/**
 * Can optionally be supplied to a MenuComboBox object to dynamically construct the MenuCombo source data object.
 */
public interface MenuComboBoxPopulater {

	/**
	 * Called each time the popup opens. The result is iterated directly, so it must not be null.
	 */
	public Array getMenuComboData(MenuComboBox menuComboBox);
}
