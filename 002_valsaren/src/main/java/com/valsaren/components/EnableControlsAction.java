/*
 * Enables the owning export dialog's file path label, path field and browse button; this listener
 * only ever enables them.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter to handle enabling controls */

final class EnableControlsAction implements ActionListener {
  final DataExportDialog owner;

  EnableControlsAction(DataExportDialog owner) {
    this.owner=owner;
    
  }

  public void actionPerformed(ActionEvent event) {
    owner.filePathLabel.setEnabled(true);
    owner.filePathField.setEnabled(true);
    owner.browseButton.setEnabled(true);
  }
}
