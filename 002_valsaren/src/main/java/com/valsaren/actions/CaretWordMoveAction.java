/*
 * Moves the caret, or extends the selection, by one word-like run inside the caret's paragraph of
 * the focused editor, for the Ctrl+Left and Ctrl+Right keys. actionPerformed copies the paragraph
 * into a Segment and scans forward from the caret to find nextPos and backward to find pos. It
 * then applies whichever of the two the backward flag selects. Indexes into the segment's array
 * are turned back into document offsets by subtracting segment.offset and adding the paragraph
 * start. Document errors go to AppSettings.reportError under errorTitle.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

public class CaretWordMoveAction extends FocusedEditorAction
{
    private static final long serialVersionUID = 0x01L;
    protected boolean extendSelection;  //  false = move caret / true = select text
    protected boolean backward;         //  false = forwards / true = backwards
    private static String keyProperty = "";
    private static String errorTitle = "";

    static {
        // Both static strings pass through xorString once at class load, before any constructor or
        // handler reads them.
        keyProperty = CaretWordMoveAction.xorString(CaretWordMoveAction.keyProperty);
        errorTitle = CaretWordMoveAction.xorString(CaretWordMoveAction.errorTitle);
    }

    public CaretWordMoveAction(boolean b_Backward, boolean b_Extend, String s_Name) {
        super(s_Name, null);
        // Picks Ctrl+Left or Ctrl+Right, and adds Shift when extending. For example, backward=true
        // and extend=true gives VK_LEFT with CTRL_DOWN_MASK + SHIFT_DOWN_MASK, stored under
        // keyProperty.
        putValue(CaretWordMoveAction.keyProperty, KeyStroke.getKeyStroke(b_Backward ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK + (b_Extend ? InputEvent.SHIFT_DOWN_MASK : 0)));
        backward = b_Backward;
        extendSelection = b_Extend;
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
                // A Swing paragraph element's end offset can be one past the document length at
                // the end of the text, so clamping keeps getText inside the document.
                endParagraph = Math.min(endParagraph, docLength);
                Segment segment = new Segment();
                doc.getText(startParagraph, endParagraph - startParagraph, segment);
                // Caret index inside segment.array. For example, a paragraph starting at document
                // offset 100 with the caret at 104 and segment.offset 0 gives 4.
                int offset = caretLocation - startParagraph + segment.offset;
                int nextPos = offset;
                while (true) {
                    // Forward scan: skip a whole run of identifier characters, or else a whole run
                    // of whitespace, or else step over a single other character.
                    if (Character.isJavaIdentifierPart(segment.array[nextPos])) {
                        while (nextPos < segment.offset + segment.count && Character.isJavaIdentifierPart(segment.array[nextPos])) nextPos++;
                        break;
                    }
                    if (Character.isWhitespace(segment.array[nextPos])) {
                        while (nextPos < segment.offset + segment.count && Character.isWhitespace(segment.array[nextPos])) nextPos++;
                        break;
                    }
                    // A lone punctuation character such as '(' moves nextPos by one, unless that
                    // would pass the end of the document.
                    if (nextPos - segment.offset + startParagraph < docLength) nextPos++;
                    break;
                }
                int pos = offset;
                // Runs only when the caret is past the paragraph start; otherwise pos stays at
                // offset and a backward move leaves the caret where it is.
                if (pos - segment.offset > 0) {
                    while (true) {
                        // Mirrors the forward rules, looking at the character just before pos.
                        if (Character.isJavaIdentifierPart(segment.array[pos - 1])) {
                            while (pos > segment.offset && Character.isJavaIdentifierPart(segment.array[pos - 1])) pos--;
                            break;
                        }
                        if (Character.isWhitespace(segment.array[pos - 1])) {
                            if (pos <= segment.offset) {
                                elt = Utilities.getParagraphElement(textComponent, pos - 1);
                                if (elt != null) {
                                    startParagraph = elt.getStartOffset();
                                    doc.getText(startParagraph, endParagraph - startParagraph < 0 ? 0 : endParagraph - startParagraph, segment);
                                }
                            }

                            while (pos > segment.offset && Character.isWhitespace(segment.array[pos - 1])) pos--;
                            break;
                        }
                        // One non-word, non-space character before the caret is stepped back over
                        // on its own.
                        if (offset - segment.offset > 0) pos--;
                        break;
                    }
                }
                // moveCaretPosition keeps the mark, so the selection grows; setCaretPosition moves
                // the mark too and clears it. For example, pos 1 with segment.offset 0 and
                // paragraph start 100 gives 101.
                if (extendSelection) {
                    textComponent.moveCaretPosition((backward ? pos : nextPos) - segment.offset + startParagraph);
                } else {
                    textComponent.setCaretPosition((backward ? pos : nextPos) - segment.offset + startParagraph);
                }
            }
        } catch (BadLocationException ex) {
            AppSettings.reportError(ex, CaretWordMoveAction.errorTitle);
        }
    }

    /**
     * XORs every character with one fixed char key and returns a string of the same length;
     * applying it twice with the same key gives back the input.
     */
    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        char key = (char) 0x806e;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
