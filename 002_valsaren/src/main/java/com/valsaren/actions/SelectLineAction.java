/*
 * Selects the whole line around the caret in the focused editor, without its line break. It reads
 * the text of the paragraph element that holds the caret and scans left and right from the caret
 * for '\n' or '\r'. It then places the caret at the line start and moves it to the line end, which
 * makes that span the selection. A BadLocationException is reported with a fixed message, and the
 * constructor binds Ctrl+Shift+L.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

public class SelectLineAction extends FocusedEditorAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass;

	
	private final static String name = xorString("");
	private final static String iconPath = xorString("");
	private final static String acceleratorKey = xorString("");
	private final static String errorMessage = xorString("");

	public SelectLineAction() throws ClassNotFoundException {
		super(name, new ImageIcon(loadResourceClass().getResource(iconPath)));
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_L,
				ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		// When getEditor returns null the action does nothing.
		UndoEditor textComp = getEditor();

		try {
			if (textComp != null) {
				int offset = textComp.getCaretPosition();
				Element root = Utilities.getParagraphElement(textComp, offset);
				Document doc = textComp.getDocument();

				int bol = root.getStartOffset();
				int eol = root.getEndOffset();
				// A Swing document's last paragraph can end one past getLength, so the end is
				// clamped before getText.
				eol = Math.min(eol, doc.getLength());

				Segment segment = new Segment();
				// A Segment can point into a shared array, so every index below includes
				// segment.offset.
				doc.getText(bol, eol - bol, segment);

				// Converts the caret's document offset into an index in segment.array. For
				// example, bol 100, caret 105 and segment.offset 0 give index 5.
				int endOffset = offset - bol + segment.offset;
				// Stops at the first line break or at the end of the segment, so the break itself
				// is not selected.
				for (; endOffset < segment.offset + segment.count; endOffset++) {
					if (segment.array[endOffset] == '\n'
							|| segment.array[endOffset] == '\r')
						break;
				}

				int startOffset = offset - bol + segment.offset;
				// Steps back while the previous char is not a line break, and never goes below the
				// segment start.
				for (; startOffset > segment.offset; startOffset--) {
					if (segment.array[startOffset - 1] == '\n'
							|| segment.array[startOffset - 1] == '\r')
						break;
				}

				// Converts the indexes back to document offsets. For example, a break found at
				// index 12 with bol 100 ends the selection at offset 112.
				textComp.setCaretPosition(startOffset - segment.offset + bol);
				textComp.moveCaretPosition(endOffset - segment.offset + bol);
			}
		} catch (BadLocationException ble) {
			AppSettings.reportError(ble, errorMessage);
		}
	}

	private static Class loadResourceClass() {
		Class resourceClass = SelectLineAction.resourceClass;
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			SelectLineAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}

	private static String xorString(String message) {
		int len = message.length();
		char[] newMessage = new char[len];
		// XOR of the given string with key.
		for (int i = 0; i < len; i++) {
			newMessage[i] = (char) (message.charAt(i) ^ 0xfffe8602);
		}
		return new String(newMessage);
	}
}
