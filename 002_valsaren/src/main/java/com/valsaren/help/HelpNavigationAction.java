/*
 * Toolbar action that moves a history help pane back. Construction takes its label and icon from
 * static strings, loads the icon relative to the anchor class, and registers itself with the pane
 * as its back action; each firing calls goBack when a pane was given.
 */
package com.valsaren.help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class HelpNavigationAction extends AbstractAction {
	static final long serialVersionUID = 1L;
	protected HistoryHelpPane helpView = null;
	public HelpNavigationAction(HistoryHelpPane view) throws ClassNotFoundException { 
		super(label, new ImageIcon(loadAnchorClass().getResource(iconPath)));
		helpView = view;
		helpView.setBackAction(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		if (helpView != null) helpView.goBack();
	}
	
	static Class anchorClass;
	/**
	 * Looks the anchor class up once and caches it. A ClassNotFoundException is rethrown as
	 * NoClassDefFoundError, so callers never see the checked type.
	 */
	private static Class loadAnchorClass() {
		Class anchorClass2 = anchorClass;
		if (anchorClass2 == null) {
			try {
				anchorClass2 = Class.forName("");
			} catch (ClassNotFoundException x) {
				throw new NoClassDefFoundError(x.getMessage());
			}
			anchorClass = anchorClass2;
		}
		return anchorClass2;
	}
	
	/**
	 * Each char is XORed with this class's mask; the char cast keeps the result at 16 bits.
	 */
	private static String decode(String encString) {
		char[] encChars = encString.toCharArray();
		char[] decString = new char[encChars.length];
		for (int i = 0; i < decString.length; i ++) {
			decString[i] = (char)(encChars[i] ^ 0xD4AD);  // xor with mask, result as char
		}
		return new String(decString);
	}
	
	private static String label = "";
	private static String iconPath = "";
	
	static {
		// Runs before any instance exists, so the constructor's super call gets the decoded
		// strings.
		label = decode(label);
		iconPath = decode(iconPath);
	}
	

}
