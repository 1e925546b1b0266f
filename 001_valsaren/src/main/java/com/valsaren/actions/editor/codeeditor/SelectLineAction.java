/*
 * Selects the whole line around the caret without its line break, from the menu or with
 * Ctrl+Shift+L. It scans the paragraph text in both directions from the caret and turns the array
 * bounds back into document offsets.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Selects the line where the caret currently sits in a CodeEditorPane.
 */
@SuppressWarnings("serial")
public class SelectLineAction extends CodeEditorAction {
  /**
   * Construct a new SelectLine action.
   */
  public SelectLineAction() {
    super(Messages.getString("SelectLineAction.SelectaLine"), SwingUtils.getImage("blank.gif")); //$NON-NLS-1$
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, Event.CTRL_MASK | Event.SHIFT_MASK));
  }

  /**
   * Selects the line where the caret currently sits in a CodeEditorPane.
   */
  public void actionPerformed(java.awt.event.ActionEvent e) {
    CodeEditorPane editor = getEditor();
    try {
      if (editor != null) {
        int offset = editor.getCaretPosition();
        Element currentPararaph = Utilities.getParagraphElement(editor, offset);
        Document doc = editor.getDocument();
        int lineStart = currentPararaph.getStartOffset();
        // A paragraph element's end offset can reach one past the document length, so it is capped
        // here to keep getText inside the document.
        int lineEnd = Math.min(currentPararaph.getEndOffset(), doc.getLength());
        Segment seg = new Segment();
        doc.getText(lineStart, lineEnd - lineStart, seg);
        // Positions in seg.array are shifted by seg.offset, so the caret is mapped into array
        // coordinates before scanning.
        int startPos = offset - lineStart + seg.offset;
        int endPos = startPos;

        // Moves forward to the first \n or \r or to the end of the segment, and moves back the
        // same way. For a line "abc\n" starting at 10 with the caret at 12, the selection covers
        // 10 to 13.
        while (endPos < (seg.offset + seg.count) && seg.array[endPos] != '\n' && seg.array[endPos] != '\r') {
          endPos++;
        }
        while (startPos > seg.offset && seg.array[startPos - 1] != '\n' && seg.array[startPos - 1] != '\r') {
          startPos--;
        }
        // The caret is set at the line start and then moved to the end, so the selection runs
        // start to end and the dot rests at the end.
        editor.setCaretPosition(startPos - seg.offset + lineStart);
        editor.moveCaretPosition(endPos - seg.offset + lineStart);
      }
    }
    catch (BadLocationException e1) {
      // getText throws BadLocationException for a range outside the document, and the user then
      // sees an error dialog instead of a selection.
      ApplicationProperties.displayErrorDialog(e1, Messages.getString("SelectLineAction.UnabletoSelecttheLine")); //$NON-NLS-1$
    }
  }
}
