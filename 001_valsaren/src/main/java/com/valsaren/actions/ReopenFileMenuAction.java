package com.valsaren.actions;

import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;

/**
 * This class implements a file previously opened being reopened
 */
public class ReopenFileMenuAction extends DefaultAction {
	protected int position = -1;
	protected String filename = null;

	/**
	 * Constructor
	 *
	 * @param position File number in the list of previously opened files.
	 * @param filename Full filename and path.
	 */
	public ReopenFileMenuAction(int position, String filename) {
		// The menu label is the position, a colon and the path. For example, 3 and "/tmp/a.sql"
		// give "3: /tmp/a.sql".
		super(new StringBuffer(String.valueOf(position)).append(": ").append(filename).toString()); //$NON-NLS-1$
		this.position = position;
		this.filename = filename;
	}

	public void actionPerformed(ActionEvent e) {
		// switch to the editor tab
		ApplicationProperties.getMainFrame().setCurrentMainTab(0);
		// Reopens by filename only. The stored position plays no part here.
		EditorOutputGroupManager.managerInstance.reopenFileInEditor(filename);
	}

}
