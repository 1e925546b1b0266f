/*
 * When a dialog class is set, opens a new tab for it; otherwise asks the current state to show its
 * dialog. The five-argument constructors set up the tab case with a normal icon, a selected icon,
 * a dialog class and an id. The no-arg constructor leaves dialogClass null, loads its icon through
 * a cached class and binds Ctrl+O. isEnabled always returns true, and actionPerformed does nothing
 * while currentState is null.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class PanelOpenAction extends StateDependentAction {
	public static final long serialVersionUID = 1L;
	/**
	 * Null selects the showDialog branch in actionPerformed.
	 */
	protected Class dialogClass = null;
	protected ImageIcon selectedIcon = null;
	/**
	 * Stays -1 unless a five-argument constructor sets it, and is passed unchanged to openNewTab.
	 */
	protected int dialogId = -1;
	static Class resourceClass;

	private final static String name = xorString("");
	private final static String iconPath = xorString("");
	private final static String acceleratorKey = xorString("");

	public PanelOpenAction(String label, URL normalIcon, URL selectedIcon,
			Class own, int ownerId) {
		// Wraps both URLs in ImageIcons and delegates to the ImageIcon constructor.
		this(label, new ImageIcon(normalIcon), new ImageIcon(selectedIcon),
				own, ownerId);
	}

	public PanelOpenAction() throws ClassNotFoundException {
		super(name, new ImageIcon(loadResourceClass().getResource(iconPath)));
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_O,
				ActionEvent.CTRL_MASK));
	}

	public PanelOpenAction(String label, ImageIcon normalIcon,
			ImageIcon selectedIcon, Class own, int ownerId) {
		super(label, normalIcon);
		this.dialogClass = own;
		this.selectedIcon = selectedIcon;
		this.dialogId = ownerId;
	}

	public void actionPerformed(ActionEvent e) {
		if (currentState != null) {
			if (dialogClass != null) {
				currentState.openNewTab(dialogClass, selectedIcon, dialogId);
			} else {
				currentState.showDialog();
			}
		}
	}
	
	public boolean isEnabled(){
		return true;
	}
	
	private static Class loadResourceClass() {
		Class resourceClass = PanelOpenAction.resourceClass;
		if (resourceClass == null) {
			try {
	            resourceClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			PanelOpenAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}

	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			// The negative int key is narrowed to char, so only its low 16 bits take part.
			newMessage[i] = (char) (message.charAt(i) ^ -16831);
		}
		return new String(newMessage);
	}
}
