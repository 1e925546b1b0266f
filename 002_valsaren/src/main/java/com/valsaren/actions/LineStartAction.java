/*
 * Implements a smart Home key for the focused editor. From anywhere in an indented line, the first
 * press goes to the first non-whitespace character; a press while already there goes to the line's
 * first column. A blank or whitespace-only line goes straight to its first column. The work is
 * done on a Segment copy of the caret's paragraph, and afterwards the view scrolls back to its
 * left edge.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

import com.valsaren.components.UndoEditor;

public class LineStartAction extends FocusedEditorAction {
    public static final long serialVersionUID = 0x01L;
    protected AbstractAction fallbackAction = new SelectionAwareTextAction(fallbackName);
    private static String actionName = "";
    private static String fallbackName = "";
    private static String keyProperty = "";
    private static String errorTitle = "";

    static {
        actionName = LineStartAction.xorString(LineStartAction.actionName);
        fallbackName = LineStartAction.xorString(LineStartAction.fallbackName);
        keyProperty = LineStartAction.xorString(LineStartAction.keyProperty);
        errorTitle = LineStartAction.xorString(LineStartAction.errorTitle);
    }

    public LineStartAction() {
        super(LineStartAction.actionName, null);
        // Bound to Home with no modifiers.
        putValue(LineStartAction.keyProperty, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0));
    }

    public void actionPerformed(ActionEvent e) {
        UndoEditor textComponent = getEditor();
        try {
            if (textComponent != null) {
                int caretLocation = textComponent.getCaretPosition();
                Element elt = Utilities.getParagraphElement(textComponent, caretLocation);
                Document doc = textComponent.getDocument();
                int docLength = doc.getLength();
                int startParagraph = elt.getStartOffset();
                int endParagraph = elt.getEndOffset();
                // Element end offsets can run one past the document length, so this keeps getText
                // in range.
                endParagraph = Math.min(endParagraph, docLength);
                Segment segment = new Segment();
                doc.getText(startParagraph, endParagraph - startParagraph, segment);
                // The caret's index inside segment.array.
                int lineStartOffset = caretLocation - startParagraph + segment.offset;
                int nextPos = lineStartOffset;
                while (nextPos > segment.offset && segment.array[nextPos - 1] != '\n' && segment.array[nextPos - 1] != '\r') nextPos--;
                int nonWhiteSpaceOffset = nextPos;
                // Skips leading spaces and tabs but stops at line breaks, so only this line's
                // indent is measured.
                while (nonWhiteSpaceOffset < (segment.offset + segment.count) && Character.isWhitespace(segment.array[nonWhiteSpaceOffset]) && segment.array[nonWhiteSpaceOffset] != '\n' && segment.array[nonWhiteSpaceOffset] != '\r') {
                    nonWhiteSpaceOffset++;
                }
                // A whitespace-only or empty line has nothing to land on, so the caret goes to the
                // first column.
                if (nonWhiteSpaceOffset >= (segment.offset + segment.count) || segment.array[nonWhiteSpaceOffset] == '\n' || segment.array[nonWhiteSpaceOffset] == '\r') {
                    textComponent.setCaretPosition(nextPos - segment.offset + startParagraph);
                } else if (((nonWhiteSpaceOffset - segment.offset) + startParagraph) == caretLocation) {
                    textComponent.setCaretPosition(nextPos - segment.offset + startParagraph);
                } else {
                    textComponent.setCaretPosition(nonWhiteSpaceOffset - segment.offset + startParagraph);
                }
                // Keeps the vertical position but sets x to 0 so the start of the line is scrolled
                // into view.
                Rectangle visirect = textComponent.getVisibleRect();
                visirect.x = 0;
                textComponent.scrollRectToVisible(visirect);
            }
        } catch (BadLocationException ex) {
            AppSettings.reportError(ex, LineStartAction.errorTitle);
        }
    }

    /**
     * XORs each character with this class's fixed key and returns a new string of equal length.
     */
    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        char key = (char) 0xe6c9;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
