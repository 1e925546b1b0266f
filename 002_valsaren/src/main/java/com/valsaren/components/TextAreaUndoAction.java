/*
 * Undoes the last change of an UndoableTextArea through its undoManager. After every attempt,
 * updateState sets the enabled state and the name under nameKey from what can still be undone,
 * then notifies the registered UndoAction2. The area's redoAction is refreshed next, because an
 * undo makes a redo possible. The action starts disabled and is enabled only by updateState.
 */
package com.valsaren.components;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.UndoAction2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

/**
 * An Action to undo the previous state.
 */
class TextAreaUndoAction
    extends AbstractAction {

  static final long serialVersionUID = 1L;

  final UndoableTextArea owner;

  private static String defaultName = "";
  private static String nameKey = "";

  static {
    defaultName = xorString(defaultName);
    nameKey = xorString(nameKey);
  }


  /**
   * Constructor sets the default name and disables the action
   * @param owner UndoableTextArea
   */
  public TextAreaUndoAction(UndoableTextArea owner) {
    super(defaultName);
    this.owner = owner;
    setEnabled(false);
  }

  /**
   * Perform the action
   * @param evt The ActionEvent
   */
  public void actionPerformed(ActionEvent evt) {
    try {
      // When there is nothing to undo, only the registered UndoAction2 is told about this area.
      if(owner.undoManager.canUndo()) {
        owner.undoManager.undo();
      }
      else {
        ( (com.valsaren.actions.UndoAction2) ActionRegistry.getInstance(UndoAction2.class)).
            onEditorChanged(owner);
      }
    }
    catch (CannotUndoException ex) {
      AppSettings.logError(ex);
    }
    // This runs even after a logged CannotUndoException, so both actions always reflect the
    // manager's current state.
    updateState();
    owner.redoAction.refresh();
  }

  /**
   * Update the name of this action
   */
  protected void updateState() {
    // Enabled means the name under nameKey becomes the manager's undo presentation name; disabled
    // restores defaultName.
    if(owner.undoManager.canUndo()) {
      setEnabled(true);
      putValue(nameKey, owner.undoManager.getUndoPresentationName());
    }
    else {
      setEnabled(false);
      putValue(nameKey, defaultName);
    }
    ( (com.valsaren.actions.UndoAction2) ActionRegistry.getInstance(UndoAction2.class)).
        onEditorChanged(owner);
  }

  private static String xorString(final String input) {
    final int MASK = 0x2442;
    int strLen = input.length();
    char[] cs = new char[strLen];
    for (int i = 0; i < strLen; i++) {
      // Each character is XORed with MASK and cast back to char, so the output keeps the input's
      // length.
      cs[i] = (char) (input.charAt(i) ^ MASK);
    }
    return new String(cs);
  }
}
