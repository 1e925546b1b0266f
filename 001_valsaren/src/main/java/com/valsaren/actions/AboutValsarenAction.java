/*
 * Builds a new About dialog each time the action fires, owned by the main frame and placed over
 * it, and shows it.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.actions.dialogs.AboutValsarenDialog;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * Help > About: shows the About Valsaren dialog over the main frame.
 */
public class AboutValsarenAction extends DefaultAction {

    public AboutValsarenAction() {
        super(Messages.getString("AboutValsarenDialog.AboutValsaren"), SwingUtils.getImage("blank.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void actionPerformed(ActionEvent e) {
        AboutValsarenDialog dialog = new AboutValsarenDialog(ApplicationProperties.getMainFrame());
        // The location is set before setVisible, so the dialog first appears already placed over
        // the main frame.
        dialog.setLocationRelativeTo(ApplicationProperties.getMainFrame());
        dialog.setVisible(true);
    }
}
