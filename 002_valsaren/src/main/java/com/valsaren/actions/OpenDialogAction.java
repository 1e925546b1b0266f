/*
 * Opens an EditDialog for the focused UndoEditor and passes on the dialogMode chosen when the
 * action was built. The name and icon path are set at class load, and the icon is resolved
 * relative to this class.
 */
package com.valsaren.actions;

import com.valsaren.actions.dialogs.EditDialog;
import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class OpenDialogAction extends FocusedEditorAction
{
    public static final long serialVersionUID = 0x01L;
    /** mode passed on to the dialog */
    int dialogMode = 0;

    private static String       actionName  = "";
    private static String       iconPath    = "";

    static {
        actionName = OpenDialogAction.xorString(OpenDialogAction.actionName);
        OpenDialogAction.iconPath = OpenDialogAction.xorString(OpenDialogAction.iconPath);
    }

    public OpenDialogAction() throws ClassNotFoundException {
        super(OpenDialogAction.actionName, new ImageIcon(OpenDialogAction.class.getResource(OpenDialogAction.iconPath)));
    }

    /**
     * The mode is forwarded unchanged to each dialog; the no-argument constructor leaves it at 0.
     */
    public OpenDialogAction(int dialogMode) throws ClassNotFoundException {
        super(OpenDialogAction.actionName, new ImageIcon(OpenDialogAction.class.getResource(OpenDialogAction.iconPath)));
        this.dialogMode = dialogMode;
    }

    public void actionPerformed(ActionEvent actionEvent){
        // Runs only when isEditorActive reports true; focusedComponent is then cast to UndoEditor.
        if (isEditorActive()) {
            new EditDialog(true, (UndoEditor)focusedComponent, dialogMode);
        }
    }

    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        // The cast to char keeps only the low 16 bits of this literal as the XOR key.
        char key = (char) 0x11fab;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
