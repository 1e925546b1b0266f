/*
 * Closes every editor tab of the shared group manager. If it is invoked with no tabs open, it
 * disables itself instead.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class CloseAllSqlEditorsAction extends EditorGroupManagerAction {

	public CloseAllSqlEditorsAction() {
		super(Messages.getString("CloseAllSqlEditorsAction.CloseAllEditors"), SwingUtils.getImage("blank.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void actionPerformed(ActionEvent e) {
		if (getEditorGroupManager() != null) {
			if (getEditorGroupManager().getTabCount() > 0) {
				getEditorGroupManager().closeAll();
			} else {
				// With nothing to close, the action greys itself out.
				setEnabled(false);
			}
		}
	}
}
