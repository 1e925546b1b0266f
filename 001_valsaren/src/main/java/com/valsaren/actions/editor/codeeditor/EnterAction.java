package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.TextArea;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * Inserts a newline, indented like the current line in a code editor.
 * In a text area a plain newline is inserted.
 */
public class EnterAction extends CodeEditorAction {

	public static boolean ignoreEnter = false;
	private Logging logger;
	/**
	 * Count of coming Enter presses to swallow; each press uses up one before any other check
	 * runs.
	 */
	protected static int ignoreNextEnter = 0;

	public EnterAction() {
		super(Messages.getString("EnterAction.Enter"),null); //$NON-NLS-1$
		logger = Logging.getLogger(EnterAction.class);
	}

	public void actionPerformed(ActionEvent p_Event) {
		if (ignoreNextEnter>0) {
			ignoreNextEnter--;
			return;
		}
		if (ignoreEnter) {
			return;
		}
		if (!isCodeEditor() && !(currentComponent instanceof TextArea)) {
			return;
		}
		CodeEditorPane editor = isCodeEditor()?((CodeEditorPane)currentComponent):null;
		// Nothing is inserted during auto completion or when the editor is read-only or disabled.
		if (editor!=null) {
			//Are we in auto completion
			if (editor.isInAutoCompletion() || !editor.isEditable() || !editor.isEnabled()) {
				//nothing to do
				return;
			}
			logger.debug(Messages.getString("EnterAction.EnterInEditPane")); //$NON-NLS-1$
			try {
				Segment content = new Segment();
				Document doc = editor.getDocument();
				int docLength = doc.getLength();
				doc.getText(0,docLength,content);
				// start indexes content.array, so the segment offset is added to the document
				// position.
				int start = editor.getSelectionStart() + content.offset;
				int cursor = start; // find start of the line the cursor is on
				// Walk back to the previous newline, or one before the segment start, then step
				// forward onto the first character of the line.
				do {
					start--;
				} while (start>=content.offset && content.array[start]!='\n');
				start++;
				int end = start;
				// find end of white spaces
				while (end<cursor && Character.isWhitespace(content.array[end])) {
					end++;
				}
				int size = end-start;
				StringBuffer buf = new StringBuffer(size+1);
				buf.append("\n"); //$NON-NLS-1$
				// Each leading whitespace character, tabs included, becomes one space.
				for (int i=0;i<size;i++) {
					buf.append(' ');
				}
				Rectangle rect = editor.getVisibleRect();
				// Scroll back to the left edge before inserting.
				rect.x = 0;
				editor.scrollRectToVisible(rect);
				editor.replaceSelection(buf.toString());
			} catch (Exception e) {
				//A problem locating the text or getting indented
				ApplicationProperties.displayErrorDialog(e);
			}
		} else {
			//text area
			((TextArea)currentComponent).replaceSelection("\n"); //$NON-NLS-1$
			return;
		}
	}

	/**
	 * Always enabled so that Enter also works in a TextArea.
	 */
	public boolean isEnabled() {
		return true;
	}

	public static void ignoreNextEnter() {
		ignoreNextEnter++;
	}

}
