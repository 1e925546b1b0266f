/*
 * Opens a find/replace dialog on the focused editor and puts keyboard focus in its find field. The
 * constructor sets the label and icon, then binds Ctrl+F under a property key decoded by
 * xorString.
 */
package com.valsaren.actions;

import com.valsaren.actions.dialogs.UndoEditorFindReplaceDialog;
import com.valsaren.components.UndoEditor;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class FindDialogAction extends FocusedEditorAction {

  public static final long serialVersionUID = 1L;

  private static String encodedLabel = "";
  private static String encodedIconPath = "";
  private static String encodedKeyName = "";

  public FindDialogAction() throws ClassNotFoundException {
    super(xorString(encodedLabel), new ImageIcon(loadClass(
        xorString("")).getResource(xorString(encodedIconPath))));
    // Event.CTRL_MASK makes the binding Ctrl+F.
    putValue(xorString(encodedKeyName), KeyStroke.getKeyStroke(
        KeyEvent.VK_F, Event.CTRL_MASK));
  }

  /**
   * Opens the find dialog and focuses on the find field.
   */
  public void actionPerformed(ActionEvent e) {
    // Does nothing when no editor is active, so the cast below only runs on an editor component.
    if (isEditorActive()) {
      // The second argument is passed as 1; what it selects is decided by the dialog class.
      UndoEditorFindReplaceDialog dialog = new UndoEditorFindReplaceDialog(
          (UndoEditor) focusedComponent, 1);
      dialog.focusFindField();
    }
  }

  // Resolves a class by name, failing like an unresolved class literal
  private static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static String xorString(String source) {
    // The XOR uses only the low 16 bits, 0xCB9F.
    int keyValue = (char) 0xFFFFCB9F;
    int size = source.length();
    char[] result = new char[size];
    for (int i = 0; i < size; i++) {
      result[i] = (char) (source.charAt(i) ^ keyValue);
    }
    return new String(result);
  }

}
