package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.PrintController;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * Allows the print menu item under the file menu to work on a CodeEditorPane
 */
@SuppressWarnings("serial")
public class PrintAction extends CodeEditorAction {
  public PrintAction() {
    super(Messages.getString("PrintAction.PrintEditor"), SwingUtils.getImage("print.gif")); //$NON-NLS-1$
  }

  /**
   * Calls the print controller to print this editor
   */
  public void actionPerformed(ActionEvent e) {
    // Printing runs on its own thread, so the event dispatch thread is released as soon as the
    // action fires.
    if (!(currentComponent instanceof CodeEditorPane)) {
      return;
    }
    final CodeEditorPane editor = (CodeEditorPane) currentComponent;
    Thread runner = new Thread() {
      public void run() {
        // The editor taken from currentComponent when the action fired is printed.
        new PrintController(editor).goModal(null);
      }
    };
    runner.start();
  }
}
