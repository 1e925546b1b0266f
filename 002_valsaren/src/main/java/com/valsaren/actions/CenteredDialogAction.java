/*
 * Opens an about dialog centred on the screen and blocks until it is closed. The constructor
 * builds the label and icon from strings passed through xorString, loading the icon as a resource
 * relative to a class found by name.
 */
package com.valsaren.actions;

import com.valsaren.actions.dialogs.AboutDialog;
import com.valsaren.components.AppSettings;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class CenteredDialogAction extends DefaultAction {

	public static final long serialVersionUID = 1L;

	private static String encodedLabel = "";
	private static String encodedIconPath = "";
	
	public CenteredDialogAction() throws ClassNotFoundException {
		super(xorString(encodedLabel), new ImageIcon(loadClass(xorString("")).getResource(xorString(encodedIconPath))));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		AboutDialog dialog = new AboutDialog(AppSettings.getMainFrame());
		Dimension displayDialogSize = dialog.getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog from its preferred size: on a 1920-pixel-wide screen a dialog 400
		// wide gets x = 760. It does not use the dialog's actual size.
		dialog.setLocation((screenSize.width - displayDialogSize.width) / 2, 
				(screenSize.height - displayDialogSize.height) / 2);
		// Modality is set before setVisible, so setVisible does not return until the dialog is
		// dismissed.
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	// Resolves a class by name, failing like an unresolved class literal
	private static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static String xorString(String source) {
		// Only the low 16 bits, 0x3053, take part in the XOR.
		int keyValue = (char)0xFFFF3053;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}

}
