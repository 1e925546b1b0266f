/*
 * Converts the current editor's selected text to upper case when textCase is 1 and to lower case
 * for any other value, by removing the selected range and inserting its converted copy. Afterwards
 * the selection is restored, keeping the caret on the side where it was. Errors are shown in an
 * error dialog.
 */
package com.valsaren.actions.editor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.Segment;

public class ChangeCaseTextAction extends EditorSelectionAction
  {
  // 1 = upper case, 2 = lower case
  public int textCase = 1;

  public ChangeCaseTextAction(final int p_TextCase)
    {
    // The name prefix and icon are picked the same way: 1 gives the upper-case ones, anything else
    // the lower-case ones.
    super((p_TextCase == 1 ? "Upper" : "Lower") + Messages.getString("ChangeCaseTextAction._CaseText"), p_TextCase == 1 ? SwingUtils.getImage("upper_case.gif") : SwingUtils.getImage("lower_case.gif")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    this.textCase = p_TextCase;
    }

  public void actionPerformed(final ActionEvent p_Event)
    {
    if (isEditor())
      {
      try
        {
        final FieldInterface editor = (FieldInterface) currentComponent;
        final Segment content = new Segment();
        final Document doc = editor.getDocument();
        final int docLength = doc.getLength();
        // The whole document is read into a Segment; the selection is then sliced from
        // content.array at content.offset + start.
        doc.getText(0, docLength, content);
        
        final int start = editor.getSelectionStart();
        final int end = editor.getSelectionEnd();
        final int caret = editor.getCaretPosition();
        
        // For example, start 4 and end 9 removes 5 characters at offset 4 and inserts the 5
        // converted ones there.
        doc.remove(start, end - start);
        doc.insertString(start, (this.textCase == 1 ? new String(content.array, content.offset + start, end - start).toUpperCase() : new String(content.array, content.offset + start, end - start).toLowerCase()), null);        
        
        if (editor instanceof CodeEditorPane)
          {
          // Sets the anchor at the end opposite the old caret, then moves the caret back; with
          // start 4, end 9 and caret 9 the anchor goes to 4 and the caret to 9, reselecting 4 to
          // 9.
          editor.setCaretPosition(caret == start ? end : start);
          ((CodeEditorPane) editor).moveCaretPosition(caret);
          }
        else
          {
          // Other fields just reselect the original start-to-end range.
          editor.setSelectionStart(start);
          editor.setSelectionEnd(end);
          }
        }
      catch (Exception e)
        {
        // Any failure from the document calls, such as a bad offset, ends in an error dialog.
        ApplicationProperties.displayErrorDialog(e);
        }
      }
    }
  }
