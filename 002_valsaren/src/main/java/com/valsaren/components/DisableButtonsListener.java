/*
 * When fired, disables the export dialog's file path label, path field and browse button; nothing
 * here enables them again.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableButtonsListener
  implements ActionListener
{
  final DataExportDialog panel;
  
  DisableButtonsListener(DataExportDialog ppanel)
  {
    this.panel = ppanel;
  }
  
  public void actionPerformed(ActionEvent ae)
  {
    this.panel.filePathLabel.setEnabled(false);
    this.panel.filePathField.setEnabled(false);
    this.panel.browseButton.setEnabled(false);
  }
}
