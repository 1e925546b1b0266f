/*
 * Opens the find and replace dialog on the current code editor, from the menu or with Ctrl+R.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.dialogs.FindReplaceDialog;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.SwingUtils;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Allows text to be replaced into a CodeEditorPane
 */
@SuppressWarnings("serial")
public class ReplaceStringAction extends CodeEditorAction {
  /**
   * Constructor
   */
  public ReplaceStringAction() {
    super(Messages.getString("ReplaceStringAction.ReplaceText"), SwingUtils.getImage("replace_text.gif")); //$NON-NLS-1$
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, Event.CTRL_MASK));
  }

  public void actionPerformed(ActionEvent p_Event) {
    // When the active component is not a code editor, the action is ignored.
    if (isCodeEditor()) {
      // A new dialog is built on each use for the editor that is active at that moment, and the
      // constant 2 is passed through as given. showDialog must be called for the dialog to appear.
      FindReplaceDialog dialog = new FindReplaceDialog(((CodeEditorPane) currentComponent), 2);
      dialog.showDialog();
    }
  }
}
