/*
 * Opens a DescribeDialog for the word under the caret in the current code editor, bound to Ctrl+D.
 * The word is upper-cased first when the editor group's visualiser reports Oracle. An empty word
 * shows a flash message instead, and a failure while building the dialog shows an error dialog
 * with the word attached.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.DescribeDialog;
import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * This class describes the identifier under the cursor
 */
public class DescribeAction extends CodeEditorAction {

	public DescribeAction() {
		this(SwingUtils.getImage("describe.gif")); //$NON-NLS-1$
	}

	/**
	 * Lets a caller supply its own icon; the default constructor uses describe.gif.
	 */
	public DescribeAction(Icon p_Icon) {
		super(Messages.getString("DescribeAction.Describe"),p_Icon); //$NON-NLS-1$
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.CTRL_MASK));
	}

	/**
	 * Method to check describe for word under cursor
	 */
	public void actionPerformed(ActionEvent p_Event) {
		if (isCodeEditor()) {
			ApplicationProperties.setApplicationBusyCursor();
			CodeEditorPane editor = (CodeEditorPane)currentComponent;
			String word = editor.getCursorWord();
			if (word!=null && word.length()>0) {
				VisualiserIdentification vis = editor.getEditorGroup().getVisualiserIdentification();
				// Only for Oracle: for example, "emp" is passed on as "EMP". Other visualisers get
				// the word unchanged.
				word = vis.getVisualiser().isOracle()?word.toUpperCase():word;
				try {
					new DescribeDialog(vis, ApplicationProperties.getMainFrame(),word);
					// Returns focus to the editor once the dialog has been constructed.
					editor.requestFocusInWindow();
				} catch (Exception e) {
					ApplicationProperties.displayErrorDialog(e,new StringBuffer(String.valueOf(Messages.getString("DescribeAction.ErrorTryingToCheckDescribeFor"))).append(word).toString()); //$NON-NLS-1$
				}
			} else {
				// Covers both a null and a zero-length word under the caret.
				ApplicationProperties.displayMessageFlash(Messages.getString("DescribeAction.NothingToDescribe")); //$NON-NLS-1$
			}
		}
		// Runs on every path, including when no code editor is current and the busy cursor was
		// never set.
		ApplicationProperties.setApplicationNotBusyCursor();
	}

}
