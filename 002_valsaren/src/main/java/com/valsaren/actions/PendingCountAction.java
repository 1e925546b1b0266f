/*
 * Closes a tab of the current state each time it is invoked, and disables itself once it finds no
 * tabs left to close.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PendingCountAction extends StateDependentAction {

	public static final long serialVersionUID = 1L;

	private static String encodedLabel = "";
	private static String encodedIconPath = "";
	
	public PendingCountAction() throws ClassNotFoundException {
		super(xorString(encodedLabel), new ImageIcon(loadClass(xorString("")).getResource(xorString(encodedIconPath))));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// With no current state the call is ignored.
		if (currentState != null) {
			if (currentState.tabCount() > 0) {
				currentState.closeTab();
			}
			else {
				// The action turns itself off only on an invocation that finds zero tabs, not
				// right after closing the last tab.
				setEnabled(false);
			}
		}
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
		// Only 0x12A9, the low 16 bits, is XORed in.
		int keyValue = (char)0xFFFF12A9;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}

}
