/*
 * Searches the current code editor through FindReplaceDialog.findString in a direction fixed by
 * each subclass. A non-empty selection becomes the editor's search string first. With no
 * selection, the previous search string is reused, and if there is none the find dialog opens
 * instead. Match case and whole words follow the dialog's shared checkboxes.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.actions.dialogs.FindReplaceDialog;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * Finds the selected string, or the last search string, in the given direction
 */
public class FindSelectedStringAction extends CodeEditorAction {

	/**
	 * 1 searches forward; any other value is passed to findString as -1, which searches backward.
	 */
	protected int direction = 1;
	
	public FindSelectedStringAction(String p_Description, int p_Direction, Icon icon) {
		super(p_Description,icon);
		direction = p_Direction;
	}

	public void actionPerformed(ActionEvent p_Event) {
		if (isCodeEditor()) {
			CodeEditorPane editor = ((CodeEditorPane)currentComponent);
			int end = editor.getSelectionEnd();
			int start = editor.getSelectionStart();
			// end <= start means there is no selection.
			if (end <= start && editor.getSearchString()==null) {
				FindReplaceDialog dialog = new FindReplaceDialog((CodeEditorPane)currentComponent,1);
				dialog.showDialog();
			} else {
				try {
					// Stays true, so the match-case and whole-word values always come from the
					// shared checkboxes.
					boolean sameSearch = true;
					if (end > start) {
						Segment content = new Segment();
						Document doc = editor.getDocument();
						doc.getText(0,doc.getLength(),content);
						// Indexes from content.offset because a Segment may expose a shared array.
						// For example, a selection from 4 to 9 copies 5 characters.
						String newSearchString = new String(content.array,content.offset+start,end-start);
						editor.setSearchString(newSearchString);
					}
					try {
						// quick method to find string
						CodeEditorPane ed = editor;
						FindReplaceDialog.findString(editor,
						false,								// new search
						false,								// search broken
						false,								// prompt on replace
						ed.getSearchString(),							// find string
						null,								// replace string
						direction==1?1:-1,
						sameSearch?FindReplaceDialog.getMatchCaseCheckbox().isSelected():false,	// match case
						sameSearch?FindReplaceDialog.getWholeWordsCheckbox().isSelected():false);
					} catch (BadLocationException e) {
						// Catches a bad location reported by findString itself; other failures,
						// such as reading the selected text, reach the outer handler.
						ApplicationProperties.displayErrorDialog(e);
					}
				} catch (Exception e) {
					ApplicationProperties.displayErrorDialog(e);
				}
			}
		}
	}

}
