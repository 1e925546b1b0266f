/*
 * Selects the identifier around the caret, from the menu or with Ctrl+Shift+W. Java identifier
 * characters count as part of the word, and full stops count too when the editor's view factory
 * allows them. The word is found by scanning the caret's paragraph in both directions, like a line
 * selection.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.text.CodeViewFactory;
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
 * Selects the word where the caret currently sits in a CodeEditorPane.
 */
@SuppressWarnings("serial")
public class SelectWordAction extends CodeEditorAction {
  /**
   * Construct a new SelectWord action.
   */
  public SelectWordAction() {
    super(Messages.getString("SelectWordAction.SelectAWord"), SwingUtils.getImage("blank.gif")); //$NON-NLS-1$
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, Event.CTRL_MASK | Event.SHIFT_MASK));
  }

  /**
   * Selects the word where the caret currently sits in a CodeEditorPane.
   */
  public void actionPerformed(java.awt.event.ActionEvent e) {
    CodeEditorPane editor = getEditor();
    // A missing editor means there is nothing to select.
    if (editor == null) {
      return;
    }
    // The cast assumes the editor kit's view factory is a CodeViewFactory, and its setting decides
    // whether dotted names count as one word.
    CodeViewFactory viewFactory = ((CodeViewFactory) editor.getEditorKit().getViewFactory());
    boolean fullStopAllowed = viewFactory.isFullStopAsPartOfIdentifier();
    try {
      if (editor != null) {
        int offset = editor.getCaretPosition();
        Element currentPararaph = Utilities.getParagraphElement(editor, offset);
        Document doc = editor.getDocument();
        int lineStart = currentPararaph.getStartOffset();
        int lineEnd = Math.min(currentPararaph.getEndOffset(), doc.getLength());
        Segment seg = new Segment();
        doc.getText(lineStart, lineEnd - lineStart, seg);
        // Maps the caret into seg.array coordinates, since the segment's data starts at
        // seg.offset.
        int startPos = offset - lineStart + seg.offset;
        int endPos = startPos;

        // Example: on a line "foo.bar x" with the caret at 5, the forward scan stops at 7, before
        // the space. The backward scan reaches 0 when full stops are allowed, which selects
        // "foo.bar", and stops at 4 otherwise, which selects "bar".
        while (endPos < (seg.offset + seg.count)
            && (Character.isJavaIdentifierPart(seg.array[endPos]) || (seg.array[endPos] == '.' && fullStopAllowed))) {
          endPos++;
        }
        while (startPos > seg.offset
            && (Character.isJavaIdentifierPart(seg.array[startPos - 1]) || (seg.array[startPos - 1] == '.' && fullStopAllowed))) {
          startPos--;
        }

        // The segment offsets are turned back into document offsets. When the caret sits between
        // two non-word characters, start equals end and the selection is empty.
        editor.setCaretPosition(startPos - seg.offset + lineStart);
        editor.moveCaretPosition(endPos - seg.offset + lineStart);
      }
    }
    catch (BadLocationException e1) {
      // A BadLocationException from getText is shown to the user as an error dialog.
      ApplicationProperties.displayErrorDialog(e1, Messages.getString("SelectWordAction.UnableToSelectTheWord")); //$NON-NLS-1$
    }
  }
}
