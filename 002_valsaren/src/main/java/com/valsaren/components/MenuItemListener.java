/*
 * Listener for menu items that, on either an action or an item state change, passes the stored
 * button and the source item's text to the owner's applyToButton.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public class MenuItemListener implements ActionListener, ItemListener {

	ButtonTextApplier owner;
	JButton button;

	public MenuItemListener(ButtonTextApplier owner, JButton button) {
		super();
		this.owner = owner;
		this.button = button;
	}
	public void actionPerformed( ActionEvent evt) {
		// The event source is cast to JMenuItem, so this listener must only be registered on menu
		// items.
		owner.applyToButton(button, ((JMenuItem)evt.getSource()).getText());
	}
	public void itemStateChanged( ItemEvent e) {
		owner.applyToButton(button, ((JMenuItem)e.getSource()).getText());
	}


}
