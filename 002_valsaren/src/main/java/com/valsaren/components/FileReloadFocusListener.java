package com.valsaren.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;

import com.valsaren.MainFrame;

/**
 * Keeps the editor synchronized with any external changes made to the open file.
 */
final class FileReloadFocusListener implements FocusListener {
    /** Owning editor component. */
    final UndoEditor owner;

    /** Start of the reload prompt message, placed before the file path. */
    private static String messagePrefix = decrypt("");

    /** End of the reload prompt message, placed after the file path. */
    private static String messageSuffix = decrypt("");

    /** Title of the reload prompt. */
    private static String dialogTitle = decrypt("");

    /**
     * Creates a listener for the supplied editor.
     *
     * @param owner - editor component that owns this listener
     */
    FileReloadFocusListener(final UndoEditor owner) {
        this.owner = owner;
    }

    /** Reports the caret location and offers to reload the file if it was changed on disk. */
    public void focusGained(final FocusEvent focusEvent) {
        owner.reportCaretLocation();

        if ((owner.file != null) && (owner.lastCheckTime != ((MainFrame) AppSettings.getMainFrame()).getGainedFocusCount()) &&
            (owner.file.lastModified() > owner.lastModified)) {
            owner.lastCheckTime = ((MainFrame) AppSettings.getMainFrame()).getGainedFocusCount();

            int answer = JOptionPane.showConfirmDialog(AppSettings.getMainFrame(),
                                                       new StringBuffer(messagePrefix).append(owner.getAbsoluteFilePath()).append(
                                                               messageSuffix).toString(),
                                                       dialogTitle, JOptionPane.YES_NO_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                try {
                    owner.readFile(null, true, false);
                }
                catch (Exception e) {
                    AppSettings.logError(e);
                }
            }
        }
    }

    /** Leave focus handling empty because this listener only cares about gaining focus. */
    public void focusLost(final FocusEvent e) {
    }

    /** Decodes an embedded string by XOR with a fixed key. */
    private static String decrypt(String value) {
        char[] plainChars = new char[value.length()];
        for (int index = 0; index < plainChars.length; index++) {
            plainChars[index] = (char) (value.charAt(index) ^ 0xbc01);
        }
        return new String(plainChars);
    }
}
