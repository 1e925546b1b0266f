package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.Event;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * Reduces the indent of the selected lines in an editor (multi line)
 */
@SuppressWarnings("serial")
public class ShiftTabAction extends CodeEditorAction {
  /**
   * Constructor class requirement
   */
  public ShiftTabAction() {
    super(Messages.getString("ShiftTabAction.ReduceIndent"), SwingUtils.getImage("indent_out.gif")); //$NON-NLS-1$
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.CTRL_MASK | Event.SHIFT_MASK));
  }

  /**
   * This method takes care of removing the indent for text areas. It extends the selection to whole lines, removes up to one tab (or
   * <tt>tabSize</tt> spaces) of leading whitespace from each selected line and resets the selection area so that it covers the new
   * value.
   * 
   * @param p_Event
   *          This parameter is not currently used
   */
  public void actionPerformed(ActionEvent p_Event) {
    if (isCodeEditor()) {
      CodeEditorPane editor = (CodeEditorPane) currentComponent;

      boolean useTabs = ApplicationProperties.getUseTabs();

      if (editor == null || !editor.isEditable() || !editor.isEnabled()) {
        return;
      }

      // get the current selection and reduce indent on the selected edit region
      int selectionStart = editor.getSelectionStart();
      int selectionEnd = editor.getSelectionEnd();
      int dot = editor.getCaret().getDot();
      int mark = editor.getCaret().getMark();

      // Without a selection nothing is changed.
      if (selectionStart != selectionEnd) {
        try {
          // get the selected range
          Segment segment = new Segment();
          Document doc = editor.getDocument();
          int docLength = doc.getLength();
          // The whole document is fetched, and all indexes below are seg.offset based.
          doc.getText(0, docLength, segment);

          // set selectionStart to the beginning of the first line, bound the value to the beginnin of this document
          selectionStart += segment.offset;
          selectionEnd += segment.offset;
          // The decrement comes first, so a selection starting right after a newline keeps its own
          // line; the loop stops at the segment start.
          do {
            selectionStart--;
          } while (selectionStart >= segment.offset && segment.array[selectionStart] != '\n');
          selectionStart++;

          // set selectionEnd to the end of the last line, bound the value to the end of this document
          if (segment.array[selectionEnd - 1] == '\n') {
            selectionEnd--;
          }
          else {
            while (selectionEnd < (segment.offset + segment.count) && segment.array[selectionEnd] != '\n') {
              selectionEnd++;
            }
          }
          // selectionEnd is now the inclusive index of the last character, excluding its newline.
          selectionEnd--;

          // Number of lines in the selected block.
          int lines = 1;
          // lines is one more than the newlines in the block and only sizes the buffer below.
          for (int a = selectionStart; a <= selectionEnd; a++) {
            if (segment.array[a] == '\n') {
              lines++;
            }
          }

          editor.setSelectionStart(selectionStart - segment.offset);
          editor.setSelectionEnd(selectionEnd + 1 - segment.offset);
          int tabSize = ApplicationProperties.getTabSize();
          // Example: a 20 character block over 3 lines with tabSize 4 reserves 32 without tabs or
          // 23 with tabs.
          StringBuffer replace = new StringBuffer(selectionEnd - selectionStart + 1 + (useTabs ? lines : lines * tabSize));
          for (int a = selectionStart; a <= selectionEnd; a++) {
            // Only a line start holding non-newline whitespace loses indent; every other character
            // is copied unchanged.
            if ((a == selectionStart || (segment.array[a - 1] == '\n')) && Character.isWhitespace(segment.array[a])
                && segment.array[a] != '\n') {
              // Spaces count. Spaces counted include tab character.
              int tab = -1, firstChar = -1;

              // Check for a tab or letter within the next tabSize spaces
              for (int b = 0; tab == -1 && firstChar == -1 && b < tabSize; b++) {
                // Looks at most tabSize characters ahead for the first tab or non-whitespace
                // character.
                if (segment.array[a + b] == '\t') {
                  tab = a + b;
                }
                else if (!Character.isWhitespace(segment.array[a + b]) || segment.array[a + b] == '\n') {
                  firstChar = a + b;
                }
              }

              // Spaces before the tab are kept and the tab is dropped when the outer a++ steps
              // past it, so "  \tx" becomes "  x".
              if (tab != -1) {
                // Remove tab and compensate for processing an additional character
                for (int b = a; b < tab; b++,a++) {
                  replace.append(' ');
                }
              }
              else if (a != selectionEnd && segment.array[a] != '\n') {
                // With no tab or text in reach, tabSize characters are skipped, the -1 offsetting
                // the outer a++. Six spaces with tabSize 4 leave two.
                if (firstChar == -1) {
                  a += tabSize == 0 ? 0 : tabSize - 1;
                }
                else {
                  // Text came first, so every leading whitespace character before it is dropped; "
                  // x" with tabSize 4 becomes "x".
                  a += firstChar - a - 1;
                }
              }
            }
            else {
              replace.append(segment.array[a]);
            }
          }
          // The whole-line selection set above is replaced in one edit.
          editor.replaceSelection(replace.toString());
          selectionStart -= segment.offset;
          editor.select(selectionStart, selectionStart + replace.length());
          // Restores the selection direction: an anchor at the old start stays at the start,
          // otherwise it moves to the new end.
          editor.setCaretPosition(mark == selectionStart ? selectionStart : selectionStart + replace.length());
          editor.moveCaretPosition(dot == selectionStart ? selectionStart : selectionStart + replace.length());
          Rectangle rect = editor.getVisibleRect();
          // Scrolls back to column 0 while keeping the vertical position.
          rect.x = 0;
          editor.scrollRectToVisible(rect);
          // Returning here skips the error handling below.
          return;
        }
        catch (Exception e) {
          ApplicationProperties.displayErrorDialog(e);
        }
      }
    }
  }
}
