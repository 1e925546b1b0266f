package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.PrintController;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * Allows the print setup menu item under the file menu to work on a CodeEditorPane
 */
@SuppressWarnings("serial")
public class PageSetupAction extends CodeEditorAction {
  public PageSetupAction() {
    super(Messages.getString("PageSetupAction.PageSetup"), SwingUtils.getImage("page_setup.gif")); //$NON-NLS-1$
  }

  /**
   * Calls the print controller method to allow the printer to be setup
   */
  public void actionPerformed(ActionEvent e) {
    // A separate thread lets actionPerformed return at once, so the event dispatch thread is not
    // held by the page setup call.
    Thread runner = new Thread() {
      public void run() {
        PrintController.pageSetup();
      }
    };
    runner.start();
  }
}
