package com.valsaren;

import com.valsaren.components.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Event delegate handler for the file chooser button action.
 */
final class FileChooserListener implements ActionListener {

    final DefaultsDialog owner;

    FileChooserListener(DefaultsDialog owner) { this.owner = owner; }

    /**
     * Display the file chooser panel and then update the
     * field with the current value.
     *
     * @param  evt The event causing us to react.
     */

    public void actionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser(AppSettings.getPrimaryValue());
        if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            owner.filePathField.setText(fileChooser.getSelectedFile().getPath());
            AppSettings.setPrimaryValue(fileChooser.getCurrentDirectory().getAbsolutePath());
        }
    }

}
