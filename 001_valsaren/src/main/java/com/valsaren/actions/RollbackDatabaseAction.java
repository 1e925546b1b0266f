/*
 * Rolls back the current transaction of the visualiser for the current main tab and reports it in
 * a message, or shows any exception in an error dialog. Unlike the inherited tab-based rule, this
 * action is always enabled.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * This class implements the Rollback Transaction Action.
 */
public class RollbackDatabaseAction extends VisualiserComponentAction {

	/**
	 * Constructor
	 */
	public RollbackDatabaseAction() {
		this(SwingUtils.getImage("rollback.gif")); //$NON-NLS-1$
		// Alt+R is bound only here, so an instance built with the icon constructor has no
		// accelerator.
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK));
	}

	/**
	 * Constructor
	 *
	 * @param icon The Icon to be used.
	 */
	public RollbackDatabaseAction(Icon icon) {
		super(Messages.getString("RollbackDatabaseAction.RollbackChanges"), icon); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent event) {
		try {
			DatabaseVisualiser visualiser = getVisualiser();
			if (visualiser != null) {
				visualiser.rollback();
			}

			// Reached after a successful rollback, and also when no visualiser was found.
			ApplicationProperties.displayMessage(Messages.getString("RollbackDatabaseAction.ChangesRolledBack")); //$NON-NLS-1$
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Forces true whatever is requested, and isEnabled agrees, so newComponentAssigned never
	 * disables it on a tab change.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(true);
	}

	public boolean isEnabled() {
		return true;
	}

}
