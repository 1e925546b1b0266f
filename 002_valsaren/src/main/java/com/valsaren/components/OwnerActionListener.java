/*
 * Forwards each action event to MappedComboBox.updateSelection for the owning combo box; the event
 * itself is ignored.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener
{
	final MappedComboBox owner;

	OwnerActionListener(MappedComboBox owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		MappedComboBox.updateSelection(owner);
	}
}
