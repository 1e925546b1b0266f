/*
 * Opens a table editor dialog named by the word at the editor caret, converted to upper case. The
 * main frame shows a wait cursor while this runs, and the cursor is reset after the if block, so
 * the reset also happens when no editor has focus. A missing or empty word produces a warning
 * instead. Any exception from building the dialog is reported with a message that names the table.
 * The no-arg constructor loads an icon and delegates to the Icon constructor, which binds Ctrl+D.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class LookupWordAction extends FocusedEditorAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass;

	private final static String name = xorString("");
	private final static String label = xorString("");
	private final static String acceleratorKey = xorString("");
	private final static String messagePrefix = xorString("");
	private final static String emptyMessage = xorString("");

	public LookupWordAction() throws ClassNotFoundException {
		this(new ImageIcon(loadResourceClass().getResource(name)));
	}

	public LookupWordAction(Icon icon) {
		super(label, icon);
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_D,
				ActionEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		if (isEditorActive()) {
			AppSettings.setWaitCursorOnMainFrame();
			UndoEditor editor = (UndoEditor) focusedComponent;
			String text = editor.getWordAtCaret();
			// Null and empty words both go to the warning branch. For example, a caret on "orders"
			// gives the table name ORDERS.
			if (text != null && text.length() > 0) {
				String tableName = text.toUpperCase();
				try {
					new com.valsaren.TableEditorDialog(AppSettings
							.getMainFrame(), tableName);
					// Focus returns to the editor only when the dialog was built without an
					// exception.
					editor.requestFocusInWindow();
				} catch (Exception ex) {
					// The message is the prefix with the table name appended directly after it.
					AppSettings.reportError(ex, new StringBuffer(messagePrefix)
							.append(tableName).toString());
				}
			} else {
				AppSettings.showWarning(emptyMessage);
			}
		}
		AppSettings.resetCursorOnMainFrame();
	}

	private static Class loadResourceClass() {
		Class resourceClass = LookupWordAction.resourceClass;
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			LookupWordAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}

	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			// The int key is narrowed to char, so only its low 16 bits take part.
			newMessage[i] = (char) (message.charAt(i) ^ 0x11a80);
		}
		return new String(newMessage);
	}
}
