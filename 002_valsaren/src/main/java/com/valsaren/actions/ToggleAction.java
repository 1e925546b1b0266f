/*
 * Flips the focused DataGrid between its two selection styles by passing the opposite of
 * isCellSelectionEnabled to setSelectionStyle. The action is enabled only when an editor is active
 * and the grid's isSelectionEnabled is true. The icon is resolved relative to referenceClass5,
 * which is loaded on first construction and cached.
 */
package com.valsaren.actions;

import com.valsaren.components.DataGrid;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ToggleAction extends EditorDependentAction
{
    public static final long serialVersionUID  = 0x01L;
    private static String actionName    = "";
    private static String iconPath      = "";

    static Class referenceClass5;

    static {
        actionName = xorString( ToggleAction.actionName);
        iconPath = xorString( iconPath);
    }

    public ToggleAction() throws ClassNotFoundException {
        super(ToggleAction.actionName, new ImageIcon((ToggleAction.referenceClass5 == null?
                (ToggleAction.referenceClass5 = ToggleAction.nativLoadClass("")): ToggleAction.referenceClass5).getResource(ToggleAction.iconPath)));
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Repeats the isEnabled test, so the toggle is skipped while grid selection is disabled.
        if (isEditorActive() && ((DataGrid)focusedComponent).isSelectionEnabled() ) {
            ((DataGrid)focusedComponent).setSelectionStyle(!((DataGrid)focusedComponent).isCellSelectionEnabled());
        }
    }

    public boolean isEnabled() {
        // focusedComponent is cast to DataGrid only after isEditorActive succeeds.
        return isEditorActive() ? ((DataGrid)focusedComponent).isSelectionEnabled() : false;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError.
     */
    private static Class nativLoadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * XORs each character with this class's fixed key and returns a new string of the same length.
     */
    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        char key = (char) 0x2c5f;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
