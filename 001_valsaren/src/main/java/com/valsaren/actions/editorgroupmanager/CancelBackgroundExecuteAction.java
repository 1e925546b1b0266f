/*
 * Cancels the background job of the current output group. It also keeps the action's label showing
 * the group's thread count in parentheses, such as "(2)", or an empty label when there is no
 * group.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class CancelBackgroundExecuteAction extends EditorGroupManagerAction {

	public CancelBackgroundExecuteAction() {
		super(Messages.getString("CancelBackgroundExecuteAction.CancelJob"), SwingUtils.getImage("stop.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void actionPerformed(ActionEvent e) {
		EditorOutputGroup group = getEditorGroupManager().getGroup();
		if(group != null) {
			group.cancelThread();
		}
		// Rebuild the label from the count read after the cancel.
		putValue(NAME, group == null ? "" : new StringBuffer("(").append(group.getThreadCount()).append(")").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean isEnabled() {
		EditorOutputGroup group = getEditorGroupManager().getGroup();
		// Each enable check also rewrites the label. The action is enabled only when the group
		// counts at least one thread.
		putValue(NAME, group == null ? "" : new StringBuffer("(").append(group.getThreadCount()).append(")").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return group == null ? false : group.getThreadCount() > 0;
	}
}
