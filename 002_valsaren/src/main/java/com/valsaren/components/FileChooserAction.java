/*
 * Lets the owning DataButton pick one file and stores its path as the text of the button's
 * handler.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Use a JFileChooser to store a file path
 */
final class FileChooserAction implements ActionListener {
  final DataButton owner;

  FileChooserAction(final DataButton owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    // With no handler there is nowhere to put the path, so the click does nothing.
    if(owner.handler != null) {
      String text = owner.handler.getText();
      // Start in the handler's current text, or in AppSettings' primary value when that text is
      // null or empty.
      final JFileChooser chooser = new JFileChooser( (text == null ||
          text.length() == 0) ? AppSettings.getPrimaryValue() : text);
      for(int i = 0; i < owner.buttons.length; i++) {
        chooser.addChoosableFileFilter(owner.buttons[i]);
      }
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      File file = (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
      if(file != null) {
        owner.handler.setText(file.getPath());
        // Remember the folder the user ended in, so the next open with empty text starts there.
        AppSettings.setPrimaryValue(chooser.getCurrentDirectory().getAbsolutePath());
      }
    }
  }
}
