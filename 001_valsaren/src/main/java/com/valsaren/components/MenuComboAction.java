package com.valsaren.components;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A MenuComboAction selects a menuItem on the menuComboBox
 */
public class MenuComboAction extends AbstractAction {
	protected MenuComboBox menuComboBox = null;
	protected Object menuItem = null;
	
	public MenuComboAction(MenuComboBox menuComboBox, Object menuItem) {
		// The item's toString() becomes the menu text, so a null menuItem throws
		// NullPointerException.
		super(menuItem.toString());
		this.menuComboBox = menuComboBox;
		this.menuItem = menuItem;
	}

	/**
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		//Pass selected menu item back to the Combo Box
		menuComboBox.menuItemSelected(menuComboBox, menuItem);		
	}

}
