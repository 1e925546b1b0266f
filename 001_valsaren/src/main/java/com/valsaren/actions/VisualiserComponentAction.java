package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;

import javax.swing.Icon;

/**
 * This class implements a Visualiser Component Action.
 */
public abstract class VisualiserComponentAction extends ComponentAction {
	/**
	 * Constructor
	 *
	 * @param actionName Action name.
	 * @param icon Icon to be used.
	 */
	public VisualiserComponentAction(String actionName, Icon icon) {
		super(actionName, icon);
	}

	/**
	 * Refreshes the enabled state from the current tab whenever the component changes.
	 */
	public void newComponentAssigned() {
		setEnabled(isEnabled());
	}

	/**
	 * With no main frame the tab counts as -1, so the action is disabled.
	 */
	public boolean isEnabled() {
		MainFrame frame = ApplicationProperties.getMainFrame();
		int tab = frame == null ? -1 : frame.getCurrentMainTab();
		// only enabled on the editor, browser and file tabs
		if (tab != 0 && tab != 1 && tab != 2) {
			return false;
		}

		return true;
	}

	/**
	 * Obtains the current Database Visualiser
	 *
	 * @return Visualiser for current connection
	 */
	protected DatabaseVisualiser getVisualiser() {
		return getVisualiserIdentification().getVisualiser();
	}

	/**
	 * Obtains the current connection
	 *
	 * @return Connection Identification
	 */
	protected VisualiserIdentification getVisualiserIdentification() {
		// This stays null for any tab other than editor (0), browser (1) or file (2).
		VisualiserIdentification visId = null;
		switch (ApplicationProperties.getMainFrame().getCurrentMainTab()) {
			case 0:
				// On the editor tab, the connection comes from the current editor group rather
				// than from a panel.
				visId = EditorOutputGroupManager.managerInstance.getGroup().getVisualiserIdentification();
				break;
			case 1:
				visId = ApplicationProperties.getMainFrame().getCurrentBrowserPanel().getVisualiserIdentification();
				break;
			case 2:
				visId = ApplicationProperties.getMainFrame().getCurrentFilePanel().getVisualiserIdentification();
				break;
		}

		return visId;
	}

}
