package com.valsaren.actions;

import javax.swing.Icon;

/**
 * This class implements an abstract Action for Tables.
 */
public abstract class TableAction extends ComponentAction {

	/**
	 * Constructor
	 *
	 * @param actionName Name of the action.
	 * @param icon Icon to be used.
	 */
	public TableAction(String actionName, Icon icon) {
		super(actionName, icon);
	}

	/**
	 * Re-applies the subclass's isEnabled() whenever the component changes.
	 */
	public void newComponentAssigned() {
		setEnabled(isEnabled());
	}

}
