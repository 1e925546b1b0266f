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
    Thread runner = new Thread() {
      public void run() {
        // currentComponent is read when the thread runs and must be a CodeEditorPane; its file
        // name is passed along.
        CodeEditorPane editor = (CodeEditorPane) currentComponent;
        PrintController.printPreview(editor, editor.getFileName(), ApplicationProperties.getMainFrame());
      }
    };
    runner.start();
  }
}
