/*
 * A toolbar-style menu button built on MenuComboBox. It drops the label and the etched border, and
 * shows an optional action button followed by a narrow popup arrow whose menu opens under the
 * action button. Each constructor lets the superclass construct with setup deferred, assigns
 * buttonAction and popupToolTip, and only then runs the inherited setupComponent, so
 * addPopupButton sees those fields.
 */
package com.valsaren.components;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.AbstractAction;

/**
 * A comboBox that takes in an Array as source data.
 * Elements of this combobox which are themselves Arrays are interpreted as submenus.
 */
public class MenuButton extends MenuComboBox {
	protected static Dimension POPUP_SIZE_SMALL = new Dimension(8, 15);
	protected static Dimension POPUP_SIZE_BIG = new Dimension(16, 15);
	//A command that can be selected in this combo button
	protected AbstractAction buttonAction = null;
	protected ToolButton actionButton = null;
	protected String popupToolTip = null;
	
	public MenuButton(AbstractAction buttonAction, String popupToolTip, boolean setSelectedItemOnSelect, MenuComboBoxPopulater populater, MenuComboBoxActionListener listener) {
		super(setSelectedItemOnSelect, populater, listener);
		this.buttonAction = buttonAction;
		this.popupToolTip = popupToolTip;
		super.setupComponent();
	}

	public MenuButton(boolean setSelectedItemOnSelect, MenuComboBoxPopulater populater, MenuComboBoxActionListener listener) {
		super(setSelectedItemOnSelect, populater, listener);
		super.setupComponent();
	}
	
	protected int getPopupOffsetX() {
		// Because addTextField adds nothing here, the label takes no layout width and the action
		// button sets the offset: a 20-wide action button opens the popup 20 pixels left of the
		// arrow, under the action button; without one it opens 4 pixels left.
		return 0 - (textField.getWidth() + (actionButton == null ? 4 : actionButton.getWidth()));
	}
	
	protected Dimension getPopupButtonSize() {
		// The arrow is 8 wide when an action button sits beside it and 16 wide when it stands
		// alone.
		Dimension btnSize = buttonAction == null ? POPUP_SIZE_BIG : POPUP_SIZE_SMALL;
		return btnSize;
	}
	
	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		return toolBar.getPreferredSize();
	}

	/**
	 * Left empty because the superclass constructor calls setupComponent before buttonAction is
	 * assigned; the constructors call super.setupComponent once the fields are set.
	 */
	protected void setupComponent() {
	}

	protected void addTextField() {
	}
	
	protected void addPopupButton() {
		if (buttonAction != null) {
			actionButton = new ToolButton(buttonAction);
			actionButton.setBorderPainted(false);
			actionButton.setBorder(null);
			// Copied so the width cut doesn't alter the shared ToolButton.DEFAULT_SIZE; equal
			// preferred, minimum and maximum sizes pin the button 4 pixels narrower than a
			// standard tool button.
			Dimension size = new Dimension(ToolButton.DEFAULT_SIZE);
			size.width -= 4;
			actionButton.setPreferredSize(size);
			actionButton.setMinimumSize(size);
			actionButton.setMaximumSize(size);
			if (popupToolTip != null) {
				// The tooltip goes on the arrow, and only when an action button exists.
				popupButton.setToolTipText(popupToolTip);
			}
			toolBar.add(actionButton, BorderLayout.CENTER);
		}
		// Runs after the action button is added, so the arrow follows it in the toolbar.
		super.addPopupButton();
	}
	
	protected void addComboBorders() {
	}


}
