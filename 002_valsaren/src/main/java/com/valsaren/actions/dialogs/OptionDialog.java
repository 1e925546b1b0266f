package com.valsaren.actions.dialogs;

import com.valsaren.actions.QueryTabActions;
import com.valsaren.components.ButtonDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JButton;

/**
 * A dialog which displays 3 buttons, the two options and Cancel. Subclasses
 * choose what the option buttons do by overriding {@link #addListeners()}.
 * 
 * @see ButtonDialog
 * 
 */
public class OptionDialog extends ButtonDialog {
	public static final long serialVersionUID6 = 1L;
	/**
	 * First option button.
	 */
	protected JButton firstButton = new JButton(firstLabel);
	/**
	 * Second option button.
	 */
	protected JButton secondButton = new JButton(secondLabel);

	/**
	 * Builds and shows the dialog.
	 * 
	 * @param stub not used
	 */
	public OptionDialog(QueryTabActions stub) {
		super(2, (Frame) null, true);
		buildDialog();
	}

	/**
	 * Lays out the buttons, adds the listeners and shows the dialog.
	 */
	protected void buildDialog() {
		setTitle(title);
		// Assign same sized buttons
		Dimension size1 = firstButton.getPreferredSize();
		Dimension size2 = secondButton.getPreferredSize();
		int width = Math.max(size1.width, size2.width);
		Dimension size3 = cancelButton.getPreferredSize();
		int maxWidth = Math.max(width, size3.width) + 10;
		firstButton.setPreferredSize(
			new Dimension(maxWidth, size1.height)
		);
		secondButton.setPreferredSize(
			new Dimension(maxWidth, size2.height)
		);
		cancelButton.setPreferredSize(
			new Dimension(maxWidth, size3.height)
		);
		// Layout the option buttons and cancel
		buttonPanel.remove(cancelButton);
		buttonPanel.add(secondButton);
		buttonPanel.add(firstButton);
		buttonPanel.add(cancelButton);
		getRootPane().setDefaultButton(secondButton);
		// Add listeners and show dialog
		addListeners();
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getPreferredSize();
		setBounds(
			(dim.width - 580) / 2, (dim.height - 65) / 2, maxWidth * 3 + 50,
			size.height + size3.height
		);
		setVisible(true);
	}

	/**
	 * Adds the listeners for the button events.
	 */
	protected void addListeners() {
		firstButton.addActionListener(
			new FirstButtonListener(this)
		);
		secondButton.addActionListener(
			new SecondButtonListener(this)
		);
	}

	/**
	 * Encoded label for first button.
	 */
	private static String firstLabel = "";
	/**
	 * Encoded label for second button.
	 */
	private static String secondLabel = "";
	/**
	 * Encoded dialog title.
	 */
	private static String title = "";

	static {
		firstLabel = decodeString(firstLabel);
		secondLabel = decodeString(secondLabel);
		title = decodeString(title);
	}

	/**
	 * Decodes an XOR-encoded string.
	 * 
	 * @param str the string to decode
	 * @return the decoded string
	 */
	private static String decodeString(String str) {
		int len = str.length();
		char[] buffer = new char[len];
		for (int i = 0; i < len; i++) {
			buffer[i] = (char) (str.charAt(i) ^ 0x5af4);
		}
		return new String(buffer);
	}

	static Class efClass;
	static Class aoClass;
	static Class cxClass;
	static Class aClass;
}
// End of class OptionDialog
