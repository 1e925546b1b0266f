/*
 * Action listener that records choice 1 on the shared ChoiceDialog before opening that dialog's
 * file with its first handler.
 */
package com.valsaren.components.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModeOneListener
implements ActionListener
{
	final ChoiceDialog controller;

	ModeOneListener(ChoiceDialog cd)
	{
		controller = cd;
	}

	public void actionPerformed(ActionEvent ae)
	{
		controller.choice = 1;
		controller.openWithFirstHandler(controller.file);
	}
}
