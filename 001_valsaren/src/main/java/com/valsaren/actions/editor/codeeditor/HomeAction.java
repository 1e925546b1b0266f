/*
 * Implements a smart Home key for code editors. The caret jumps to the first non-whitespace
 * character of its line, or to the line start when it is already there or the line is blank. The
 * line is copied from its paragraph element into a Segment and scanned in that array, and the view
 * then scrolls fully left.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.ArrowAction;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Moves the caret to the first text of the line, or to the line start
 * when it is already there
 */
public class HomeAction extends CodeEditorAction {

	protected javax.swing.AbstractAction defaultHomeAction;

	public HomeAction() {
		super(Messages.getString("HomeAction.Home"),null); //$NON-NLS-1$
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_HOME,0));
		defaultHomeAction = new ArrowAction(DefaultEditorKit.beginLineAction);
	}

	public void actionPerformed(ActionEvent p_Event) {
		CodeEditorPane editor = getEditor();
		try {
			if (editor!=null) {
				int offset = editor.getCaretPosition();
				Element currentPararaph = Utilities.getParagraphElement(editor,offset);
				Document doc = editor.getDocument();
				int lineStart = currentPararaph.getStartOffset();
				// A Swing paragraph's end offset can run one past the document length at the final
				// line, so it is clamped before getText.
				int lineEnd = Math.min(currentPararaph.getEndOffset(),doc.getLength());
				Segment seg = new Segment();
				doc.getText(lineStart,lineEnd-lineStart,seg);
				// Converts the caret's document offset into an index in seg.array.
				int startPos = offset - lineStart + seg.offset; // offset line
				//Find line start offset
				while (startPos>seg.offset && (seg.array[startPos-1]!='\n') && (seg.array[startPos-1]!='\r')) {
					startPos--;
				}
				// Advance to start of line text
				int indentStart = startPos;
				// Skips spaces and tabs but stops at a line break, so a whitespace-only line never
				// runs into the next line.
				while (indentStart<seg.offset+seg.count && Character.isWhitespace(seg.array[indentStart]) &&
						seg.array[indentStart]!='\n' && seg.array[indentStart]!='\r') {
					indentStart++;
				}
				// If the line is blank or holds only whitespace, the caret goes to the line start.
				if (indentStart>=seg.offset+seg.count || (seg.array[indentStart]=='\n') || (seg.array[indentStart]=='\r')) {
					editor.setCaretPosition(startPos-seg.offset+lineStart);
				} else if (indentStart-seg.offset+lineStart==offset) {
					editor.setCaretPosition(startPos-seg.offset+lineStart);
				} else {
					editor.setCaretPosition(indentStart-seg.offset+lineStart);
				}
				// Scrolls horizontally back to x = 0 while keeping the vertical position.
				Rectangle rect = editor.getVisibleRect();
				rect.x = 0;
				editor.scrollRectToVisible(rect);
			}
		} catch (javax.swing.text.BadLocationException e1) {
			ApplicationProperties.displayErrorDialog(e1,Messages.getString("HomeAction.UnabletoSelecttheLine"));
		}
	}

}
