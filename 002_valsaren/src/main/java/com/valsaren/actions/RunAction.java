/*
 * F12 action that saves everything in the focused editor. Only if saving succeeds does it call
 * AppSettings.moveToFront, with a code chosen by the editor's type and the editor's file path. Any
 * exception is reported under errorTitle instead of reaching the caller. The icon is loaded
 * relative to referenceClass4, which is loaded once and cached.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;
import com.valsaren.components.QueryTextArea;
import com.valsaren.components.SqlStatementRunner;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class RunAction extends FocusedEditorAction
{
    public static final long serialVersionUID = 0x01L;

    private static String actionName = "";
    private static String iconPath = "";
    private static String keyProperty = "";
    private static String errorTitle = "";

    static Class referenceClass4;
    static {
        actionName = RunAction.xorString(RunAction.actionName);
        iconPath = RunAction.xorString(iconPath);
        keyProperty = RunAction.xorString(keyProperty);
        errorTitle = RunAction.xorString(errorTitle);
    }

    public RunAction() throws ClassNotFoundException{
        // Loads referenceClass4 only on the first construction; later instances reuse it.
        super(RunAction.actionName, new ImageIcon((RunAction.referenceClass4 == null?
                (RunAction.referenceClass4 = RunAction.nativLoadClass("")): RunAction.referenceClass4).getResource(RunAction.iconPath)));
        putValue(RunAction.keyProperty, KeyStroke.getKeyStroke( KeyEvent.VK_F12, 0));
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (isEditorActive()) {
            try {
                UndoEditor editor = (UndoEditor)focusedComponent;
                // When saveAll returns false, nothing is brought to the front.
                if (editor.saveAll()) {
                    // SqlStatementRunner gives 1, QueryTextArea gives 0 and any other editor gives
                    // 2; the SqlStatementRunner test comes first, so an editor of both types gets
                    // 1.
                    AppSettings.moveToFront ( editor instanceof SqlStatementRunner ? 1 :
                                                      editor instanceof QueryTextArea ? 0 :
                                                                                        2,
                                                      editor.getFilePath());
                }
            }
            catch (Exception e) {
                AppSettings.reportError(e, RunAction.errorTitle);
            }
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a failed lookup escapes as an
     * Error.
     */
    private static Class nativLoadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        // Casting this int literal to char keeps only its low 16 bits as the key.
        char key = (char) 0xfffecf8b;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
