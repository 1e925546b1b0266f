/*
 * Handles the checkbox that toggles all others: it disposes or initialises the active session,
 * then makes every checkbox in the shared list match its state.
 */
package com.valsaren.actions;

import com.valsaren.components.ConfigPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SelectAllListener implements ActionListener {
	
	final QueryTabActions owner;
	
	SelectAllListener (QueryTabActions owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		boolean selected = ((JCheckBox) ae.getSource()).isSelected();
		// Checking the box disposes the session and unchecking it initialises the session.
		if (selected) {
			ConfigPanel.getActiveSession().dispose();
		}
		else {
			ConfigPanel.getActiveSession().init();
		}
		for (int i = 0; i < QueryTabActions.checkBoxes.size(); i++) {
			boolean isSelected = ((JCheckBox) QueryTabActions.checkBoxes.elementAt(i)).isSelected();
			// setSelected is called only on boxes that differ, so matching boxes are not changed
			// again.
			if (isSelected != selected) {
				((JCheckBox) QueryTabActions.checkBoxes.elementAt(i)).setSelected(selected);
			}
		}
	}

}
