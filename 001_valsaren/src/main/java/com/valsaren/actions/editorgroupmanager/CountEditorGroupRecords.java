/*
 * Asks the shared group manager to count the records of its current output. It does nothing when
 * no manager is available.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CountEditorGroupRecords extends EditorGroupManagerAction {

	public CountEditorGroupRecords() {
		this(SwingUtils.getImage("count.gif")); //$NON-NLS-1$
	}
	
	/**
	 * Lets callers supply their own icon; the no-argument form uses count.gif.
	 */
	public CountEditorGroupRecords(Icon indivIcon) {
		super(Messages.getString("CountEditorGroupRecords.CountRecords"), indivIcon); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		if (getEditorGroupManager() != null){
			getEditorGroupManager().countRecordsButton();
		}
	}
}
