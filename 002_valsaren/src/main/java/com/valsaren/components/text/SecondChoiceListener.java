package com.valsaren.components.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener for the second button on the choice dialog.
 *
 */
final class SecondChoiceListener implements ActionListener {
	
	/** The choice dialog */
	final ChoiceDialog dialog;
	
	
	/** Construct the listener */
	SecondChoiceListener(ChoiceDialog userdialog) {
		this.dialog = userdialog;
	}
	
	
	/** Action listener for event */
	public void actionPerformed(ActionEvent event) {
		dialog.choice = ChoiceDialog.SECOND_CHOICE;
		dialog.openWithSecondHandler(dialog.file);
	}
	
}
