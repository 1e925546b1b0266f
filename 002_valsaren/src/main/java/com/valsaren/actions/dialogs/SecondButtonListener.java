package com.valsaren.actions.dialogs;

import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.ActionRegistry;
import com.valsaren.components.SqlStatementRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Listens for a button click in the second option of an option dialog, closes
 * the dialog and opens a new tab of type {@link SqlStatementRunner}.
 * 
 * @see ActionListener
 * @see SqlStatementRunner
 * @see QueryTabActions
 * 
 */
final class SecondButtonListener implements ActionListener {
	final OptionDialog owner;
	
	SecondButtonListener(OptionDialog optionDialog) {
		owner = optionDialog;
	}
	
	public void actionPerformed(ActionEvent evt) {
		owner.setVisible(false);
		QueryTabActions.current.openNewTab(
			SqlStatementRunner.class, new ImageIcon(ActionRegistry.class.getResource(iconPath)), 1
		);
	}
	
	/**
	 * Path to the second option dialog icon
	 */
	private static String iconPath = "";
	
	static {
		iconPath = decode(iconPath);
	}
	
	/**
	 * @param toDecode the string to be decoded
	 * @return the decoded string
	 */
	private static String decode(String toDecode) {
		int len = toDecode.length();
		char[] buffer = new char[len];
		for (int i=0; i<len; i++) {
			buffer[i] = (char) (toDecode.charAt(i) ^ 0x12e56);
		}
		return new String(buffer);
	}
}
