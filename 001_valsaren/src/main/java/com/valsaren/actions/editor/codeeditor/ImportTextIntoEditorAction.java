package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * Allows the importing of text or SQL files into the current editor
 */
@SuppressWarnings("serial")
public class ImportTextIntoEditorAction extends CodeEditorAction {
  /**
   * Constructor class requirement
   */
  public ImportTextIntoEditorAction() {
    super(Messages.getString("ImportTextIntoEditorAction.ImportText"), SwingUtils
        .getImage("import.gif"));
  }

  @Override
  public void actionPerformed(ActionEvent p_Event) {
    // importTextFrom runs only when isCodeEditor() is true; otherwise the action does nothing.
    if (isCodeEditor()) {
      ((CodeEditorPane) currentComponent).importTextFrom();
    }
  }

  /**
   * This action is enabled on the following conditions
   * <ul>
   * <li>Code editor is active</li>
   * <li>Active tab is an editor tab</li>
   * </ul>
   * 
   * @return True if both conditions are met
   */
  public boolean isEnabled() {
    // Both checks must pass, so the action stays disabled outside an editor tab even when a code
    // editor is current.
    if (isCodeEditor() && isInEditorTab()) {
      return true;
    }
    else {
      return false;
    }
  }
}
