/*
 * Reloads the database object cache of the visualiser for the current main tab and flashes a
 * confirmation. Any exception is shown in an error dialog. The action stays enabled whatever state
 * it is given.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * This class implements the Reload Cache Action.
 */
public class ReloadCache extends VisualiserComponentAction {

	/**
	 * Constructor
	 */
	public ReloadCache() {
		this(SwingUtils.getImage("blank.gif")); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 *
	 * @param icon Icon to be used.
	 */
	public ReloadCache(Icon icon) {
		super(Messages.getString("ReloadCache.ReloadCache"), icon); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent event) {
		try {
			DatabaseVisualiser visualiser = getVisualiser();
			if (visualiser != null) {
				visualiser.reloadCache();
			}

			// Shown even when no visualiser was found and nothing was reloaded.
			ApplicationProperties.displayMessageFlash(Messages.getString("ReloadCache.DatabaseObjectCacheReloaded")); //$NON-NLS-1$
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Ignores the requested value and passes true, so the tab-based rule inherited from
	 * VisualiserComponentAction never disables this action.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(true);
	}

	public boolean isEnabled() {
		return true;
	}

}
