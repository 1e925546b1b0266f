/*
 * Lets the user pick an output file, starting in the directory stored as the secondary value. On
 * approval, the chosen path goes into the dialog's output field and the chooser's current
 * directory is stored for next time; a cancel changes nothing.
 */
package com.valsaren;

import com.valsaren.components.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class OutputPathChooserListener
implements ActionListener {
	final DefaultsDialog owner;

	OutputPathChooserListener(DefaultsDialog defaultsDialog) {
		this.owner = defaultsDialog;
	}

	public void actionPerformed(ActionEvent arg0) {
		String secondaryValue = AppSettings.getSecondaryValue();
		JFileChooser chooser = new JFileChooser(secondaryValue);
		int returnVal = chooser.showSaveDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			owner.outputPathField.setText(f.getPath());
			// The directory, not the file, is kept, so the next chooser opens where this one
			// ended.
			String currentDirectory = chooser.getCurrentDirectory()
					.getAbsolutePath();
			AppSettings.setSecondaryValue(currentDirectory);
		}
	}
}
