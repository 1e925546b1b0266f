/*
 * Rolls back through QueryExecutor, then shows a message; an exception from either step is passed
 * to AppSettings.logError instead of propagating. The no-argument constructor loads its icon
 * relative to a lazily cached class and puts an Alt+R keystroke under a key name that, like the
 * label and message, is computed at class load.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.QueryExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class RollbackAction extends DefaultAction {
	public static final long serialVersionUID = 1L;
	static Class resourceClass;
	
	private final static String iconPath = xorString("");
	private final static String acceleratorKey = xorString("");
	private final static String label = xorString("");
	private final static String message = xorString("");

	public RollbackAction() throws ClassNotFoundException {
		// The icon resource is resolved through loadResourceClass, so a failed class lookup
		// surfaces as NoClassDefFoundError before the other constructor runs.
		this(new ImageIcon(loadResourceClass().getResource(iconPath)));
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_R,
				ActionEvent.ALT_MASK));
	}

	public RollbackAction(Icon icon) {
		super(label, icon);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			QueryExecutor.rollback();
			AppSettings.showMessage(message);
		} catch (Exception ex) {
			AppSettings.logError(ex);
		}
	}

	private static Class loadResourceClass() {
		// The lookup runs only while the static cache is null. A ClassNotFoundException is
		// rethrown as the unchecked NoClassDefFoundError.
		Class resourceClass = RollbackAction.resourceClass;
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("");
				
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			RollbackAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}
	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			// The char cast keeps the low 16 bits of the XOR, so the output has the input's length
			// and applying the function twice returns the input.
			newMessage[i] = (char) (message.charAt(i) ^ 0xfffe7f6f);
		}
		return new String(newMessage);
	}
}
