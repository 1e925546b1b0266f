/*
 * Selects a tab by a 1-based level and binds Ctrl plus a digit key to it, with the label made of a
 * decoded prefix followed by the level.
 */
package com.valsaren.actions;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class LevelSelectAction extends StateDependentAction {

	public static final long serialVersionUID = 1L;

	int level = 0;
	private static String encodedLabel = "";
	private static String encodedKeyName = "";

	public LevelSelectAction(int level) {
		super(xorString(encodedLabel) + level, null);
		// Level 10 maps to the 0 key: level 3 binds Ctrl+3, level 10 binds Ctrl+0.
		putValue(xorString(encodedKeyName), KeyStroke.getKeyStroke(KeyEvent.VK_0 + (level == 10 ? 0 : level), Event.CTRL_MASK));
		this.level = level;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Tabs are 0-based, so level 1 selects tab 0 and level 10 selects tab 9.
		currentState.selectTab(level - 1);
	}
	
	private static String xorString(String source) {
		// The cast leaves 0x6CEA as the XOR key.
		int keyValue = (char)0xFFFF6CEA;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}

}
