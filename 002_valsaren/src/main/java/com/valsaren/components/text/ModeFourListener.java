/*
 * Action listener that records choice 4 on the shared ChoiceDialog before opening that dialog's
 * file with its second handler.
 */
package com.valsaren.components.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModeFourListener
implements ActionListener
{
	final ChoiceDialog controller;

	ModeFourListener(ChoiceDialog cd)
	{
		controller = cd;
	}

	public void actionPerformed(ActionEvent ae)
	{
		controller.choice = 4;
		controller.openWithSecondHandler(controller.file);
	}
}
