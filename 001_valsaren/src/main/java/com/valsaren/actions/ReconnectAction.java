/*
 * Reconnects the data source of the visualiser for the current main tab through the login dialog,
 * with a busy cursor shown meanwhile. It then empties every table view in the editor output
 * groups.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.LoginDialog;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * This class implements the Reconnect Action.
 */
public class ReconnectAction extends VisualiserComponentAction {

	/**
	 * Constructor
	 */
	public ReconnectAction() {
		super(Messages.getString("ReconnectAction.ReconnectToDatabase"), SwingUtils.getImage("blank.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void actionPerformed(ActionEvent e) {
		// When no visualiser is found, the reconnect is skipped, but the cursor is still reset and
		// the views are still emptied.
		ApplicationProperties.setApplicationBusyCursor();

		DatabaseVisualiser visualiser = getVisualiser();
		if (visualiser != null) {
			LoginDialog.reconnect(visualiser.getDataSource());
		}

		ApplicationProperties.setApplicationNotBusyCursor();
		EditorOutputGroupManager.managerInstance.emptyAllTableViews();
	}

}
