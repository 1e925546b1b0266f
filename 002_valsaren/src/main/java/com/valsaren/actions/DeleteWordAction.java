/*
 * Works on the focused text component. A selection is removed whole; otherwise findWordEnd scans
 * the caret's paragraph for the end of a run of letters and digits, or of spaces, and the span up
 * to there is removed. A read-only component, nothing to delete or a bad offset gives
 * look-and-feel error feedback.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Deletes the selection, or from the caret to the end of the word (or of the run of spaces) after
 * it: the forward counterpart of DeleteWordBackwardAction.
 */
public class DeleteWordAction extends SelectionDependentAction {

	public static final long serialVersionUID = 1L;

	public DeleteWordAction() {
		super("Delete Next Word", null);
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ActionEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent actionevent) {
		if (focusedComponent instanceof JTextComponent) {
			JTextComponent textcomponent = (JTextComponent) focusedComponent;
			if (!textcomponent.isEditable()) {
				UIManager.getLookAndFeel().provideErrorFeedback(textcomponent);
				return;
			}
			try {
				Document document = textcomponent.getDocument();
				int i = Math.min(textcomponent.getCaret().getDot(), textcomponent.getCaret().getMark());
				int k = Math.max(textcomponent.getCaret().getDot(), textcomponent.getCaret().getMark());
				// Only an empty selection searches: with the caret at 4 in the paragraph foo bar,
				// the scan stops at the line break at 7, and bar is removed.
				if (i == k) k = findWordEnd(textcomponent, i);
				if (k > i) document.remove(i, k - i);
				else UIManager.getLookAndFeel().provideErrorFeedback(textcomponent);
			}
			catch (BadLocationException badlocationexception) {
				UIManager.getLookAndFeel().provideErrorFeedback(textcomponent);
			}
		}
	}

	private int findWordEnd(JTextComponent textcomponent, int i) throws BadLocationException {
		Element element = Utilities.getParagraphElement(textcomponent, i);
		Document document = textcomponent.getDocument();
		int j = element.getStartOffset();
		// The last paragraph ends one past the document length, so its end is cut to that length.
		int k = Math.min(element.getEndOffset(), document.getLength());
		Segment segment = new Segment();
		document.getText(j, k - j, segment);
		// The segment may point into a shared array, so the scan starts at its offset plus the
		// caret's distance from the paragraph start.
		int l = segment.offset + (i - j);
		int end = segment.offset + segment.count;
		// At a space, the whole run of spaces goes; any other char that is not a letter or digit
		// scans nothing, so punctuation falls to the one-char rule below.
		if (l < end && segment.array[l] == ' ') {
			while (l < end && segment.array[l] == ' ') l++;
		}
		else {
			while (l < end && Character.isLetterOrDigit(segment.array[l])) l++;
		}
		// Converts back to a document offset by subtracting segment.offset and adding j.
		l -= segment.offset - j;
		// At the end of a line the line break alone goes, as Delete would.
		if (l == i && i < document.getLength()) l++;
		return l;
	}

	/**
	 * Enabled for any focused text component, even a read-only one, which actionPerformed then
	 * refuses.
	 */
	public boolean isEnabled() {
		return focusedComponent instanceof JTextComponent;
	}
}
