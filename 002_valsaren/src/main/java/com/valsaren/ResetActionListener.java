/*
 * Reacts to a DefaultsDialog action by showing the output panel, hiding the file options and
 * relabelling the convert and save buttons. If the path field is blank or still holds the
 * placeholder, it also fills in a default path.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener
implements ActionListener {
	final DefaultsDialog owner;

	ResetActionListener(DefaultsDialog defaultsDialog) {
		this.owner = defaultsDialog;
	}

		public void actionPerformed(ActionEvent arg0) {
			owner.outputPanel.setVisible(true);
			owner.fileOptionsPanel.setVisible(false);
			owner.convertButton.setText(clearedText);
			owner.saveButton.setText(statusText);
			String path = owner.filePathText.getText().trim();

			// A path made only of spaces trims to empty and is replaced. Any other typed path is
			// kept unchanged.
			if (path == null || path.length() == 0
					|| path.equals(placeholderText)) {
				owner.filePathText.setText(defaultText);
			}
		}

	  private static String clearedText = "";
	  private static String statusText = "";
	  private static String placeholderText = "";
	  private static String defaultText = "";
	  static {
		  clearedText = decodeString(clearedText);
		  statusText = decodeString(statusText);
		  placeholderText = decodeString(placeholderText);
		  defaultText = decodeString(defaultText);
	  }
	  
	private static String decodeString(String key) {
		char[] chars = new char[key.length()];
		for (int i=0; i<key.length(); i++) {
			chars[i] = (char) (key.charAt(i) ^ 0xFFFFEF8D);
		}
		return new String(chars);
	}
}
