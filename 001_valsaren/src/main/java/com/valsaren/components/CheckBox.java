/*
 * Check box usable where a PopupMenuComponent is expected, offering no popup menu entries and
 * empty state arrays.
 */
package com.valsaren.components;

import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox implements PopupMenuComponent
{
	public CheckBox(String p_Text) {
		super(p_Text);
	}

	public Object[] getMenuDescriptions(PopupMenuComponent p_Component) {
		return new Object[0];
	}

	public boolean[] getMenuStates(PopupMenuComponent p_Component) {
		return new boolean[0];
	}
}
