package com.valsaren.actions.dialogs;

import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.ao;
import com.valsaren.components.QueryTextArea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Listens for a button click in a confirm dialog, closes the dialog and opens
 * a new tab holding a new {@link QueryTextArea} component.
 *
 * @see ActionListener
 * @see QueryTextArea
 * @see QueryTabActions
 *
 */
final class DialogDismissListener implements ActionListener {
	final ConfirmDialog dialog;
	
	DialogDismissListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent evt) {
		dialog.setVisible(false);
		QueryTabActions.current.addTab(
			new QueryTextArea(),
			new ImageIcon(ao.class.getResource(iconPath))
		);
	}
	
	/**
	 * Path to icon image.
	 */
	private static String iconPath = "";
	
	static {
		iconPath = decode(iconPath);
	}
	
	/**
	 * Decodes an XOR-encoded string.
	 * 
	 * @param str the string to decode
	 * @return the decoded string
	 */
	private static String decode(String str) {
		int len = str.length();
		char[] buffer = new char[len];
		for (int i=0; i<len; i++) {
			buffer[i] = (char) (str.charAt(i) ^ 0x1295f);
		}
		return new String(buffer);
	}
}
