package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Shows dialog to the user and allows the current Code Editor to be saved under another name
 */
@SuppressWarnings("serial")
public class SaveEditorAsAction extends CodeEditorAction {
  public SaveEditorAsAction() {
    super(Messages.getString("SaveEditorAsAction.SaveEditorAs"), SwingUtils.getImage("save.gif")); //$NON-NLS-1$
    // F12 with no modifiers triggers save-as.
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
  }

  /**
   * Calls the save as method, if returning true then the file details are added to the file names
   */
  public void actionPerformed(ActionEvent p_Event) {
    if (isCodeEditor()) {
      try {
        CodeEditorPane editor = (CodeEditorPane) currentComponent;
        // Only a true result adds the file details to the recorded names; false leaves them
        // unchanged.
        if (editor.saveTextAs()) {
          ApplicationProperties.addFileName(editor.getFileDetails());
        }
      }
      catch (Exception e) {
        // Failures are reported in a dialog and do not propagate out of the action.
        ApplicationProperties.displayErrorDialog(e, Messages.getString("SaveEditorAsAction.Error_Couldnotsavetofile")); //$NON-NLS-1$
      }
    }
  }
}
