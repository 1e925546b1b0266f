/*
 * When the focused editor's completion is active, a synthetic down-key release is fed to the
 * editor's own keyReleased handler. Otherwise the event goes to a SelectionAwareTextAction named
 * by delegateName, and nothing happens when no editor has focus.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Action that moves down in the completion list when it is active,
 * otherwise delegates to the default down action
 */
public class DownArrowAction extends FocusedEditorAction {
  public static final long VERSION = 1L;

  private static String name = "";
  private static String delegateName = "";

  static {
    name = xorString(name);
    delegateName = xorString(delegateName);
  }

  public DownArrowAction() {
    super(name, null);
  }

  /**
   * This field initializer runs after super(...) returns; delegateName is already set because the
   * static block runs at class initialization.
   */
  AbstractAction downAction = new SelectionAwareTextAction(delegateName);

  public void actionPerformed(ActionEvent e) {
    if (!isEditorActive()) {
      return;
    }

    UndoEditor ce = (UndoEditor) focusedComponent;
    if (ce.isCompletionActive()) {
      // The synthetic event carries VK_DOWN as its key code, with id, time and modifiers all zero
      // and no key char.
      ce.keyReleased(new KeyEvent(ce, 0, 0, 0, KeyEvent.VK_DOWN, (char) 0));
    } else {
       downAction.actionPerformed(e);
    }
  }

  // --------------------------------------------------------------------------------------------------------
  private static String xorString(String s) {
    char [] encoded  = new char [s.length()];
    for (int i = 0; i < encoded.length; i++) {
      // The effective 16-bit mask after the char cast is 0xdcfd.
      encoded[i] = (char) (s.charAt(i) ^ 0xffffdcfd);
    }

    return new String(encoded);
  }
}
