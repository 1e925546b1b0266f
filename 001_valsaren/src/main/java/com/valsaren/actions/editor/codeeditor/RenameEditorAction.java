package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.dialogs.RenameDialog;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * Renames the current Code Editor (file)
 */
@SuppressWarnings("serial")
public class RenameEditorAction extends CodeEditorAction {
  /**
   * Constructor
   */
  public RenameEditorAction() {
    super(Messages.getString("RenameEditorAction.RenameEditor"), SwingUtils.getImage("blank.gif")); //$NON-NLS-1$
  }

  public void actionPerformed(ActionEvent e) {
    // There is no type check here, so the cast relies on the action only being fired while
    // isEnabled holds.
    CodeEditorPane editor = (CodeEditorPane) currentComponent;
    new RenameDialog(editor, ApplicationProperties.getMainFrame());
  }

  /**
   * Only enable this when the current component is the Code Editor and that there is a file e.g. the file is saved to disk
   */
  public boolean isEnabled() {
    // Short-circuiting means getFile() is reached only for a code editor; an editor without a file
    // keeps the action disabled.
    if (isCodeEditor() && getEditor().getFile() != null) {
      return true;
    }
    else {
      return false;
    }
  }
}
