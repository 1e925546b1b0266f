package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Saves the code editor to file system (preserving current name)
 */
@SuppressWarnings("serial")
public class SaveEditorAction extends CodeEditorAction {
  public SaveEditorAction() {
    super(Messages.getString("SaveEditorAction.SaveEditor"), SwingUtils.getImage("save.gif")); //$NON-NLS-1$
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
  }

  /**
   * Gets the editor for the current tab and calls the save method, if the save is succesful it adds the reference to the file names.
   * If there is no file already associated with this editor then the editor's save as is used instead
   */
  public void actionPerformed(ActionEvent p_Event) {
    if (isCodeEditor()) {
      try {
        CodeEditorPane editor = (CodeEditorPane) currentComponent;
        // With no file yet a name must be chosen, and the file is recorded only when saveTextAs
        // returns true.
        if (editor.getFile() == null) {
          if (editor.saveTextAs()) {
            ApplicationProperties.addFileName(editor.getFileDetails());
          }
        }
        else {
          // For an existing file the details are recorded after every save that does not throw.
          editor.saveText(null, true);
          ApplicationProperties.addFileName(editor.getFileDetails());
        }
      }
      catch (Exception e) {
        // Any exception from either branch is shown to the user and does not propagate out of the
        // action.
        ApplicationProperties.displayErrorDialog(e, Messages.getString("SaveEditorAction.Error_Couldnotsavetofile")); //$NON-NLS-1$
      }
    }
  }
}
