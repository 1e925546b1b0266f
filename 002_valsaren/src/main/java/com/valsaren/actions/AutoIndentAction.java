/*
 * Inserts a newline plus the current line's leading indentation into the focused editor, so the
 * new line starts at the same column. actionPerformed copies the whole document into a Segment and
 * walks back from the selection start to the start of that line. It then counts whitespace from
 * there up to the caret and replaces the selection with a newline and that many spaces. The static
 * skipCount lets other code suppress coming invocations, one for each call to skipNextAction.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.Segment;

import org.apache.log4j.Logger;

public class AutoIndentAction extends FocusedEditorAction {

  public static final long serialVersionUID = 1L;

  private Logger logger; 

	private static String encodedLabel = "";
	private static String encodedLogText = "";
	/**
	 * Pending suppressions shared by all instances; each actionPerformed call uses one up and does
	 * nothing, so every skipNextAction call swallows exactly one later action.
	 */
	protected static int skipCount = 0;
	
	public static void skipNextAction() {
		skipCount++;
	}

	public AutoIndentAction() {
		super(xorString(encodedLabel), null);
		Class clazz = loadClass("");
		this.logger = Logger.getLogger(clazz);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		if (skipCount > 0) {
			skipCount--;
			return;
		}
		
		if (!isEditorActive()) {
			return;
		}
		
		UndoEditor editor = (UndoEditor) focusedComponent;
		if (editor.isCompletionActive() || !editor.isEditable() || !editor.isEnabled()) {
			return;
		} 
		
		logger.debug(xorString(encodedLogText));
		
		try {
			Segment segment = new Segment();
			Document doc = editor.getDocument();
			doc.getText(0, doc.getLength(), segment);

			// Converts the caret offset into an index into segment.array, whose text may start at
			// segment.offset rather than at zero.
			int cursorAdjustment = editor.getSelectionStart() + segment.offset;
			
			int cursor = cursorAdjustment;
			// Scans backward to the previous newline or the start of the text; the bound test
			// comes first, so no index below segment.offset is read.
			while (true) {
				cursor--;
				if (cursor < segment.offset || segment.array[cursor] == '\n') {
					break;
				}
			}
			
			cursor++;	// Move forward one character past the previously found new line
			
			// Counts whitespace only up to the caret. For the line "    x" with the caret after
			// "x" the length is 4, but with the caret after two spaces it is 2. Each tab or other
			// whitespace character becomes one space.
			int whiteSpace = cursor;
			while (whiteSpace < cursorAdjustment) {
				if (Character.isWhitespace(segment.array[whiteSpace])) {
					whiteSpace++;
				} else {
					break;
				}
			}

			int length = whiteSpace - cursor;
			StringBuffer prefix = new StringBuffer(length + 1);
			prefix.append('\n');
			for (int i = 0; i < length; i++) {
				prefix.append(' ');
			}

			// Scroll the view back to the left edge
			Rectangle rect = editor.getVisibleRect();
			// Only the horizontal position is reset, so the vertical scroll stays where it was.
			rect.x = 0;
			editor.scrollRectToVisible(rect);
			
			// Any selected text is deleted and replaced by the newline and indentation.
			editor.replaceSelection(prefix.toString());
		}
		catch (Exception be) {
			AppSettings.logError(be);
		}		
	}

	public boolean isEnabled() {
		return true;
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
		// The cast keeps only the low 16 bits (0xCBED), and each character is XORed with that
		// value, so applying the method twice gives back the input.
		int keyValue = (char)0xFFFFCBED;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}

}
