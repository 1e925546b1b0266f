package com.valsaren.components.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener for the third button on the choice dialog.
 *
 */
final class ThirdChoiceListener implements ActionListener {
	
	/** The choice dialog */
	final ChoiceDialog dialog;
	
	
	/** Construct the listener */
	ThirdChoiceListener(ChoiceDialog userdialog) {
		this.dialog = userdialog;
	}
	
	
	/** Action listener for event */
	public void actionPerformed(ActionEvent event) {
		dialog.choice = ChoiceDialog.THIRD_CHOICE;
		dialog.openWithFirstHandler(dialog.file);
	}
	
}
