package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.PrintController;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * Allows the print preview menu item under the file menu to work on a CodeEditorPane
 */
@SuppressWarnings("serial")
public class PrintPreviewAction extends CodeEditorAction {
  public PrintPreviewAction() {
    super(Messages.getString("PrintPreviewAction.PrintPreview"), SwingUtils.getImage("print_preview.gif")); //$NON-NLS-1$
  }

  /**
   * Calls the {@link PrintController} to show the preview window
   */
  public void actionPerformed(ActionEvent e) {
    // The preview is opened from a new thread, so actionPerformed returns without waiting for it.
    if (!(currentComponent instanceof CodeEditorPane)) {
      return;
    }
    final CodeEditorPane editor = (CodeEditorPane) currentComponent;
    Thread runner = new Thread() {
      public void run() {
        // The editor taken from currentComponent when the action fired is used; its file
        // name is passed along.
        PrintController.printPreview(editor, editor.getFileName(), ApplicationProperties.getMainFrame());
      }
    };
    runner.start();
  }
}
