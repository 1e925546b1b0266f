/*
 * Undo counterpart of UndoEditorRedoAction for the same UndoEditor. A press undoes through the
 * editor's undo manager, then both this action and the editor's redo action refresh. Each refresh
 * hands the editor to the UndoAction2 kept by ActionRegistry.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

class UndoEditorUndoAction extends AbstractAction {

 static final long serialVersionUID = 1;

 final UndoEditor editor;

 private static String defaultName = "";
 private static String nameKey = "";

 static {
  // Decoded once at class load, before the constructor passes defaultName to super.
  defaultName = decodeString(defaultName);
  nameKey = decodeString(nameKey);
 }

 public UndoEditorUndoAction(UndoEditor edit) {
  super(defaultName);
  editor =  edit;
  setEnabled(false);
 }

 public void actionPerformed(ActionEvent event) {
  try {
   // With nothing to undo, the press only notifies the registry's UndoAction2.
   if (editor.undoManager.canUndo()) {
    editor.undoManager.undo();
    editor.clearMatchHighlight();
   } else {
    ((com.valsaren.actions.UndoAction2) com.valsaren.actions.ActionRegistry.getInstance(com.valsaren.actions.UndoAction2.class)).onEditorChanged(editor);
   }
  } catch (CannotUndoException e) { AppSettings.logError(e); }
  refreshState();
  // The redo action is refreshed too, since an undo makes a redo possible.
  editor.redoAction.refreshState();
 }

 /**
  * Enables the action and shows the manager's undo presentation name under nameKey when an undo is
  * possible. Otherwise it disables the action and restores defaultName.
  */
 protected void refreshState() {
  if (editor.undoManager.canUndo()) {
   setEnabled(true);
   putValue(nameKey, editor.undoManager.getUndoPresentationName());
  } else {
    setEnabled(false);
    putValue(nameKey, defaultName);
   }
  ((com.valsaren.actions.UndoAction2) com.valsaren.actions.ActionRegistry.getInstance(com.valsaren.actions.UndoAction2.class)).onEditorChanged(editor);
 }

 /**
  * XORs each char with 0x84D1, which fits in 16 bits, so the result has the input's length.
  */
 private static String decodeString(String  encodedString) {
  int len = encodedString.length();
  char[] chars = new char[len];
  for (int i = 0; i < len; i++)
   chars[i] = (char) (encodedString.charAt(i) ^ 0x84D1);
  return new String(chars);
 }
}
