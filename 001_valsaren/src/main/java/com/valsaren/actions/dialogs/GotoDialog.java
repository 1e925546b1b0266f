/*
 * Modal dialog that asks for a line number and accepts only a positive one. The caller shows it
 * with goModal, then reads the value with getLineNumber. okAction passes on to StandardDialog's OK
 * handling for a positive number and otherwise shows an error.
 */
package com.valsaren.actions.dialogs;

import com.valsaren.Messages;
import com.valsaren.components.NumberField;
import com.valsaren.components.StandardDialog;
import com.valsaren.utils.ApplicationProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JLabel;

public class GotoDialog extends StandardDialog
{
	protected NumberField lineNumberField = new NumberField(9, 0, 9);

	protected JLabel lineNumberLabel = new JLabel(Messages.getString("GotoDialog.GotoLine_")); //$NON-NLS-1$

	public GotoDialog() throws HeadlessException
	{
		super(3, ApplicationProperties.getMainFrame(), true);
		setupJBs();
	}

	protected void setupJBs()
	{
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(lineNumberLabel, c);

		c.gridx++;

		mainPanel.add(lineNumberField, c);

		setTitle(Messages.getString("GotoDialog.GotoLine")); //$NON-NLS-1$
		pack();
	}

	public void goModal()
	{
		// Positioned before it is shown.
		centerInWindow();
		goModal(lineNumberField);
	}

	public int getLineNumber()
	{
		// Returns -1 when the field text does not parse, so okAction rejects it just like 0 or a
		// negative number.
		int returnValue = -1;
		try
		{
			returnValue = lineNumberField.getIntValue();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return returnValue;
	}

	public void okAction()
	{
		int line = getLineNumber();
		if (line > 0)
		{
			super.okAction();
		}
		else
		{
			ApplicationProperties.displayErrorDialog(null, Messages
					.getString("GotoDialog.InvalidLineNumberTheLineNumberMustBeAnIntegerGreaterThanOne")); //$NON-NLS-1$
		}
	}

}
