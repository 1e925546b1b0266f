package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * This class implements the Refresh of the Browser Detail Panel.
 */
public class RefreshBrowserDetailPane extends DefaultAction {
	/**
	 * Fixed at construction, so the refresh always targets this connection whatever tab is
	 * current. It must be non-null before the action fires.
	 */
	protected VisualiserIdentification visualiserIdentification = null;

	/**
	 * Constructor
	 *
	 * @param visualiserIdentification The connection being used for the refresh.
	 */
	public RefreshBrowserDetailPane(VisualiserIdentification visualiserIdentification) {
		super(Messages.getString("RefreshBrowserDetailPane.RefreshBrowserDetails"), SwingUtils.getImage("refresh_right.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		this.visualiserIdentification = visualiserIdentification;
	}

	/**
	 * Reloads only the detail view of the browser, not its list views.
	 */
	public void actionPerformed(ActionEvent e) {
		visualiserIdentification.getVisualiser().getBrowserFramework().repopulateDetailView();
	}

}
