package com.valsaren.actions.editor.codeeditor;

import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Moves the editor's caret to the start or the end of the word, or of the run of white space, next
 * to it; with select, the selection is extended to there. At the start of a line a move back goes
 * to the end of the previous line.
 */
public abstract class GoToStartEndOfWordAction extends CodeEditorAction {

	protected boolean backward;
	protected boolean select;

	public GoToStartEndOfWordAction(boolean p_Backward, boolean p_Select, String p_Name, Icon p_Icon) {
		super(p_Name, p_Icon);
		backward = p_Backward;
		select = p_Select;
	}

	public void actionPerformed(ActionEvent e) {
		CodeEditorPane editor = getEditor();
		if (editor != null) {
			try {
				int caret = editor.getCaretPosition();
				Element paragraph = Utilities.getParagraphElement(editor, caret);
				Document doc = editor.getDocument();
				int start = paragraph.getStartOffset();
				int end = Math.min(paragraph.getEndOffset(), doc.getLength());
				Segment text = new Segment();
				doc.getText(start, end - start, text);
				int first = text.offset;
				int last = text.offset + text.count;
				int pos = caret - start + first;
				if (backward) {
					if (pos == first)
						pos--;
					else if (Character.isJavaIdentifierPart(text.array[pos - 1]))
						while (pos > first && Character.isJavaIdentifierPart(text.array[pos - 1])) pos--;
					else if (Character.isWhitespace(text.array[pos - 1]))
						while (pos > first && Character.isWhitespace(text.array[pos - 1])) pos--;
					else
						pos--;
				}
				else if (pos < last) {
					if (Character.isJavaIdentifierPart(text.array[pos]))
						while (pos < last && Character.isJavaIdentifierPart(text.array[pos])) pos++;
					else if (Character.isWhitespace(text.array[pos]))
						while (pos < last && Character.isWhitespace(text.array[pos])) pos++;
					else
						pos++;
				}
				pos = Math.max(0, pos - first + start);
				if (select)
					editor.moveCaretPosition(pos);
				else
					editor.setCaretPosition(pos);
			}
			catch (BadLocationException ex) {
				ApplicationProperties.displayErrorDialog(ex);
			}
		}
	}
}
