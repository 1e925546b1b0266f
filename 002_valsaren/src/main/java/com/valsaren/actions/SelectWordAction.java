/*
 * Selects the word around the caret of the event's text component, leaving the caret at the word
 * end. If an offset is invalid, the look and feel gives error feedback instead.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;
import javax.swing.text.Utilities;

/**
 * Selects the word at the caret of the text component the event comes from.
 */
public class SelectWordAction extends TextAction {

	public static final long serialVersionUID = 1L;

	public SelectWordAction() {
		super("select-word");
	}

	public void actionPerformed(ActionEvent e) {
		JTextComponent textComp = getTextComponent(e);
		if (textComp != null) {
			try {
				int offset = textComp.getCaretPosition();
				// setCaretPosition drops any selection first; moveCaretPosition then extends from
				// there, so swapping the two would select nothing.
				textComp.setCaretPosition(Utilities.getWordStart(textComp, offset));
				textComp.moveCaretPosition(Utilities.getWordEnd(textComp, offset));
			} catch (BadLocationException ble) {
				UIManager.getLookAndFeel().provideErrorFeedback(textComp);
			}
		}
	}
}
